/*
 * Holds one hashtag name as a plain public field.
 */
package org.ralvatia.android.model;

/**
 * A hashtag; its name comes without the "#".
 */
public class Hashtag {
	public String name;
}
