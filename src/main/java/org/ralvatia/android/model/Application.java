/*
 * Holds the client id and secret that an instance issued for this app.
 */
package org.ralvatia.android.model;

/**
 * The OAuth client this app registered on an instance.
 */
public class Application {
	public String clientId;
	public String clientSecret;
}
