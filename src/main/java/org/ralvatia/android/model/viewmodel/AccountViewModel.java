/*
 * Wraps one Account for display; the account is fixed once the view model is built.
 */
package org.ralvatia.android.model.viewmodel;

import org.ralvatia.android.model.Account;

/**
 * An account as a list row or profile shows it.
 */
public class AccountViewModel {
	public final Account account;

	public AccountViewModel(Account account) {
		this.account = account;
	}
}
