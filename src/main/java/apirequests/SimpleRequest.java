/*
 * Lets its caller choose the method, path and response type of a request sent through the base API
 * class.
 */
package apirequests;

import java.lang.reflect.Type;

import org.ralvatia.android.api.MastodonAPIRequest;

/**
 * A request whose caller gives the method, path and response type (null: the answer is not read).
 */
public class SimpleRequest extends MastodonAPIRequest<Object> {
	/**
	 * kind is R8's id of the request class this one stands for; they all work alike here.
	 */
	public SimpleRequest(HttpMethod method, String path, Type responseType, int kind) {
		// Only the method, path and response type reach the base request.
		super(method, path, responseType);
	}
}
