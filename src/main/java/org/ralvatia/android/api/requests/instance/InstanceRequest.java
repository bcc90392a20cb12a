/*
 * Fetches an instance's public description; loadInstanceInfo sends it without a token.
 */
package org.ralvatia.android.api.requests.instance;

import org.ralvatia.android.api.MastodonAPIRequest;

public class InstanceRequest extends MastodonAPIRequest<InstanceInfoHolder> {
	public InstanceRequest() {
		super(HttpMethod.GET, "/instance", InstanceInfoHolder.class);
	}
}
