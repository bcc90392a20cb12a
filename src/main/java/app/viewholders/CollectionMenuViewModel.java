/*
 * Holds one collection row's data and opens the collection's URL through ServerLinks when the
 * primary action runs.
 */
package app.viewholders;

import android.view.View;

import java.util.function.Consumer;

import app.listeners.ServerLinks;

import org.ralvatia.android.model.Account;
import org.ralvatia.android.model.Relationship;
import org.ralvatia.android.model.viewmodel.CollectionViewModel;

/**
 * The options of a collection's row, seen from the session in accountID; account is its owner.
 */
public class CollectionMenuViewModel {
	public View itemView;
	public CollectionViewModel item;
	public String accountID;
	public Account account;
	public Relationship relationship;
	public Consumer<String> onOpenAccount;

	public void performPrimaryAction() {
		// Needs itemView and item to be set; the row's view supplies the Context.
		ServerLinks.openURL(itemView.getContext(), item.collection.url);
	}
}
