/*
 * Holds what the account popup needs: the session id, the AccountViewModel item and the
 * relationships by account id. updateRelationship is the one path that stores a relationship and
 * then redraws, and showMenu reads that map when it builds the popup.
 */
package app.viewholders;

import android.app.Fragment;
import android.view.View;
import android.widget.PopupMenu;

import java.util.HashMap;

import app.listeners.MenuItemClickListener;
import app.listeners.MenuItemConsumer;

import org.ralvatia.android.R;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.ralvatia.android.model.Relationship;
import org.ralvatia.android.model.viewmodel.AccountViewModel;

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
	/**
	 * Redraws what shows the relationships, after each update.
	 */
	public Runnable onRelationshipChanged;

	public void updateRelationship(Relationship relationship) {
		// A second relationship for the same id replaces the first.
		relationships.put(relationship.id, relationship);
		if (onRelationshipChanged != null) {
			onRelationshipChanged.run();
		}
	}

	/**
	 * The popup of the account: one's own account offers its own lists and settings, another
	 * account the actions on it.
	 */
	public void showMenu(View anchor) {
		// Compares the session's own account id with the shown account's id; item must be an
		// AccountViewModel or the cast throws.
		boolean self = AccountSessionManager.get(accountID).self.id.equals(((AccountViewModel) item).account.id);
		PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
		menu.inflate(R.menu.account);
		menu.getMenu().setGroupVisible(R.id.own_items, self);
		menu.getMenu().setGroupVisible(R.id.other_items, !self);
		// Hiding boosts sends a follow with the flag: it is offered only for a follow there is.
		Relationship relationship = relationships.get(((AccountViewModel) item).account.id);
		// E.g. for another account whose relationship has not arrived yet, relationship is null,
		// so the item stays hidden.
		menu.getMenu().findItem(R.id.hide_boosts).setVisible(!self && relationship != null && relationship.following);
		menu.setOnMenuItemClickListener(new MenuItemClickListener(1, this));
		menu.show();
	}
}
