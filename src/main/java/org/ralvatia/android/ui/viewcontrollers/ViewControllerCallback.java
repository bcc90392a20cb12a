/*
 * Receives progress as an amount done out of a total.
 */
package org.ralvatia.android.ui.viewcontrollers;

/**
 * Told how far a transfer has got.
 */
public interface ViewControllerCallback {
	void onProgress(long transferred, long total);
}
