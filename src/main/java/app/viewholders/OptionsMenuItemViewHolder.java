/*
 * A v1_2 holder around a row view, with one public item field.
 */
package app.viewholders;

import android.view.View;

import f.v1_2;

/**
 * A list row with an options menu; item handles the menu's items.
 */
public class OptionsMenuItemViewHolder extends v1_2 {
	public Object item;

	public OptionsMenuItemViewHolder(View itemView) {
		super(itemView);
	}
}
