package app.viewholders;

import android.app.Fragment;

import java.util.HashMap;

import app.listeners.MenuItemConsumer;

import org.ralvatia.android.model.Relationship;

/**
 * The menu of an account row or profile: the account shown and the relationships known so far.
 */
public class AccountMenuViewModel {
	public String accountID;
	public Fragment fragment;
	/**
	 * By the id of the other account.
	 */
	public final HashMap<String, Relationship> relationships = new HashMap<>();
	public Object item;
	public MenuItemConsumer menuItemConsumer;

	public void updateRelationship(Relationship relationship) {
		relationships.put(relationship.id, relationship);
	}
}
