/*
 * A callback that takes one menu item and returns nothing.
 */
package app.listeners;

import android.view.MenuItem;

public interface MenuItemConsumer {
	void accept(MenuItem item);
}
