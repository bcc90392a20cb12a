/*
 * A centred single-line title view bound to one Tab: update copies tab.text in, and the content
 * sizes let an indicator match the text.
 */
package app.tabs.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import format.Strings;

/**
 * A tab's title in the strip; a click selects the tab.
 */
public class TabView extends TextView {
	public final Tab tab;

	public TabView(Context context, Tab tab) {
		super(context);
		this.tab = tab;
		setGravity(Gravity.CENTER);
		setSingleLine();
		// 12dp on each side, e.g. 24 px at density 2.
		int padding = Strings.dp(this, 12);
		setPadding(padding, 0, padding, 0);
		setMinHeight(Strings.dp(this, 48));
		setOnClickListener(v -> tab.parent.selectTab(tab));
	}

	public void update() {
		setText(tab.text);
	}

	/**
	 * The title's width, which the indicator follows unless it spans the whole tab.
	 */
	public int getContentWidth() {
		// Rounded up so that a fractional text width is never cut short.
		return (int) Math.ceil(getPaint().measureText(getText().toString()));
	}

	public int getContentHeight() {
		return getLineHeight();
	}
}
