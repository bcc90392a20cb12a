/*
 * Holds the accounts and statuses a search returned, as two lists.
 */
package org.ralvatia.android.model;

import java.util.List;

/**
 * What a search found.
 */
public class SearchResults {
	public List<Account> accounts;
	public List<Status> statuses;
}
