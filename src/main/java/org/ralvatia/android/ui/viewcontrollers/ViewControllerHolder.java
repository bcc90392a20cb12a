/*
 * Keeps the parent's overlay and fades removed views there, notifying AnimationEndListener kind 3
 * when a fade ends.
 */
package org.ralvatia.android.ui.viewcontrollers;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import app.ui.callbacks.AnimationEndListener;

/**
 * Takes child views out of a parent with a fade: a leaving view moves to the parent's overlay,
 * where it takes no room, and goes when faded.
 */
public class ViewControllerHolder {
	public final ViewGroupOverlay views;

	public ViewControllerHolder(ViewGroup parent) {
		views = parent.getOverlay();
	}

	public void removeAnimated(View view) {
		// Adding to the overlay detaches the view from its parent, so the layout closes the gap
		// while the fade still shows.
		views.add(view);
		view.animate().alpha(0).setListener(new AnimationEndListener(this, view, 3)).start();
	}
}
