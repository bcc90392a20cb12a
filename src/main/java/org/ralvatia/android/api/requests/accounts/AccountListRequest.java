/*
 * Fetches accounts by id in one GET, with each id sent as a repeated id[] parameter.
 */
package org.ralvatia.android.api.requests.accounts;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.model.Account;

/**
 * The accounts with these ids, a page at a time: those older than maxID, at most limit of them.
 */
public class AccountListRequest extends MastodonAPIRequest<Object> {
	public AccountListRequest(String maxID, Integer limit, List<String> ids) {
		super(HttpMethod.GET, "/accounts", new TypeToken<List<Account>>(){}.getType());
		for (String id : ids) {
			addQueryParameter("id[]", id);
		}
		// Null paging values are left out of the query, so only the ids are sent.
		if (maxID != null) {
			addQueryParameter("max_id", maxID);
		}
		if (limit != null) {
			addQueryParameter("limit", limit.toString());
		}
	}
}
