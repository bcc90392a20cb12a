/*
 * Gson fills these fields from the /instance answer, matching snake-case names.
 */
package org.ralvatia.android.api.requests.instance;

/**
 * What an instance tells about itself; content is its "about" text in HTML.
 */
public class InstanceInfoHolder {
	public String uri;
	public String title;
	public String content;
}
