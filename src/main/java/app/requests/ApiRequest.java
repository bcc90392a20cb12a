/*
 * Fetches one account, or sends any method and path with a given response type.
 */
package app.requests;

import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.model.Account;

public class ApiRequest extends MastodonAPIRequest<Object> {
	/**
	 * The account with this id as the server has it now.
	 */
	public ApiRequest(String id) {
		// The answer is read as an Account.
		super(HttpMethod.GET, "/accounts/" + id, Account.class);
	}

	public ApiRequest(HttpMethod method, String path, Class<?> type, int kind) {
		// The method, path and type go to the base request as given.
		super(method, path, type);
	}
}
