/*
 * Sends a token revocation with the app's credentials in the body.
 */
package app.oauth;

import java.util.Map;

import org.ralvatia.android.api.MastodonAPIRequest;

/**
 * Revokes an access token (RFC 7009); the app that got it proves itself with its client id and
 * secret.
 */
public class AppRequest extends MastodonAPIRequest<Object> {
	public AppRequest(String clientId, String clientSecret, String token) {
		super(HttpMethod.POST, "/oauth/revoke", Object.class);
		// Map.of throws NullPointerException if any of the three values is null.
		requestBody = Map.of("client_id", clientId, "client_secret", clientSecret, "token", token);
	}
}
