/*
 * Holds a conversation's id and the accounts taking part in it.
 */
package org.ralvatia.android.model;

import java.util.List;

/**
 * A private conversation; accounts are those taking part besides the session's own.
 */
public class Conversation {
	public String id;
	public List<Account> accounts;
}
