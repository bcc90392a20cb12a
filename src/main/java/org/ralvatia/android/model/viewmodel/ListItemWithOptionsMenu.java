/*
 * Lets a list item handle the MenuItem picked from its row's options menu.
 */
package org.ralvatia.android.model.viewmodel;

import android.view.MenuItem;

/**
 * A list item that acts on the items of its row's options menu.
 */
public interface ListItemWithOptionsMenu {
	void performItemSelected(MenuItem item);
}
