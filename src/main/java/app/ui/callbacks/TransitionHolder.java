/*
 * Keeps the three objects of a screen's entry fixed together, so that TransitionHost's pre-draw
 * and fade-end listeners share them.
 */
package app.ui.callbacks;

import android.app.Fragment;

/**
 * One screen being opened: the host, the container the screen comes in, and the screen.
 */
public class TransitionHolder {
	public final TransitionHost host;
	public final LayoutHolder layout;
	public final Fragment fragment;

	public TransitionHolder(TransitionHost host, LayoutHolder layout, Fragment fragment) {
		this.host = host;
		this.layout = layout;
		this.fragment = fragment;
	}
}
