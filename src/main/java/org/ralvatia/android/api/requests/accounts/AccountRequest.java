/*
 * Builds relationship changes on an account (block, pin, mute, follow) or a domain block, as POST
 * or DELETE requests.
 */
package org.ralvatia.android.api.requests.accounts;

import java.util.HashMap;

import org.ralvatia.android.api.MastodonAPIRequest;
import org.ralvatia.android.model.Relationship;

/**
 * A change to how the session's account relates to another; the answer is the new relationship
 * (none for a domain).
 */
public class AccountRequest extends MastodonAPIRequest<Relationship> {
	public AccountRequest(HttpMethod method, String path, Class<Relationship> type, int kind) {
		super(method, path, type);
	}

	/**
	 * Kind 16 blocks the account with this id, 17 features it on the own profile, 19 mutes it, 21
	 * blocks the domain given instead of an id; false undoes each.
	 */
	public AccountRequest(int kind, String id, boolean value) {
		// Worked: kind 16 with false is POST /accounts/ID/unblock, kind 17 with true is POST
		// /accounts/ID/pin, and any other kind but 21 falls to mute; kind 21 with false is DELETE
		// /domain_blocks with domain=ID and no answer parsed.
		super(kind == 21 ? (value ? HttpMethod.POST : HttpMethod.DELETE) : HttpMethod.POST,
				kind == 21 ? "/domain_blocks" : "/accounts/" + id + (value ? "/" : "/un") + (kind == 16 ? "block" : kind == 17 ? "pin" : "mute"),
				kind == 21 ? null : Relationship.class);
		if (kind == 21) {
			addQueryParameter("domain", id);
		}
	}

	/**
	 * Follows with these options (following again only changes them), or unfollows, which also
	 * withdraws a follow request.
	 */
	public AccountRequest(String id, boolean follow, boolean reblogs, boolean notify, String language) {
		super(HttpMethod.POST, "/accounts/" + id + (follow ? "/follow" : "/unfollow"), Relationship.class);
		// Only a follow sends options; an unfollow has no body and gets an empty one in exec.
		if (follow) {
			HashMap<String, Object> body = new HashMap<>();
			body.put("reblogs", reblogs);
			body.put("notify", notify);
			requestBody = body;
		}
	}
}
