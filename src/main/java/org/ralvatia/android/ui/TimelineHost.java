/*
 * Lets code ask a timeline screen to load its content again.
 */
package org.ralvatia.android.ui;

/**
 * A screen that shows a timeline and can load it again.
 */
public interface TimelineHost {
	void refresh();
}
