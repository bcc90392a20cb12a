/*
 * Pairs an account with its relationship in one Profile, created with the holder; that reference
 * never changes.
 */
package profile;

import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;

/**
 * A profile being shown: its account and the session's relationship to it.
 */
public class AccountHolder {
	public final Profile profile = new Profile();

	public static class Profile {
		public Account account;
		public Relationship relationship;
	}
}
