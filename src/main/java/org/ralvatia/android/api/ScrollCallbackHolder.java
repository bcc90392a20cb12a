/*
 * Carries one transfer progress report: its listener, the amount so far and the total.
 */
package org.ralvatia.android.api;

/**
 * One progress notice of a transfer, for its listener.
 */
public class ScrollCallbackHolder {
	public Object listener;
	public long transferred;
	public long total;
}
