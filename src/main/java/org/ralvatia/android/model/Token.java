/*
 * Holds the access token an instance granted, as one public field.
 */
package org.ralvatia.android.model;

public class Token {
	public String accessToken;
}
