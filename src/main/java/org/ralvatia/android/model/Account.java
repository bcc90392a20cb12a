/*
 * Plain public fields that Parceler's @Parcel can wrap; getDomain derives the domain from acct
 * when it holds an "@".
 */
package org.ralvatia.android.model;

import org.parceler.Parcel;

/**
 * A user on an instance, as the REST API gives it.
 */
@Parcel
public class Account {
	public String id;
	public String username;
	/**
	 * "user" for an account of the session's own instance, "user@domain" for a remote one.
	 */
	public String acct;
	public String displayName;
	public String url;
	public String avatar;

	/**
	 * The domain the account lives on: taken from acct, or from the profile URL for a local one.
	 */
	public String getDomain() {
		int at = acct == null ? -1 : acct.indexOf('@');
		if (at != -1) {
			return acct.substring(at + 1);
		}
		return java.net.URI.create(url).getHost();
	}
}
