package org.ralvatia.android.api.session;

import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Application;
import org.ralvatia.android.model.Token;

/**
 * A signed-in account: the instance it lives on, the app registered there and its token.
 */
public class AccountSession {
	public String domain;
	public Token token;
	public Application app;
	public Account self;

	public AccountSession(String domain, Token token, Application app, Account self) {
		this.domain = domain;
		this.token = token;
		this.app = app;
		this.self = self;
	}

	/**
	 * Unique across instances: the domain, then the account's id on it.
	 */
	public String getID() {
		return domain + "_" + self.id;
	}
}
