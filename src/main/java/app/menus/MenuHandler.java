/*
 * Maps menu item ids to actions and runs the action for a chosen item.
 */
package app.menus;

import android.view.MenuItem;

import java.util.HashMap;

/**
 * The actions of a menu built in code, by item id.
 */
public class MenuHandler {
	public final HashMap<Integer, Runnable> actions = new HashMap<>();

	public static void handleMenuItem(MenuHandler handler, MenuItem item) {
		Runnable action = handler.actions.get(item.getItemId());
		// A tap on an item with no action does nothing.
		if (action != null) {
			action.run();
		}
	}
}
