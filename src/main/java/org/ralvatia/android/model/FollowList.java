/*
 * Holds a list's id and title as plain public fields.
 */
package org.ralvatia.android.model;

/**
 * A list of accounts that a session keeps.
 */
public class FollowList {
	public String id;
	public String title;
}
