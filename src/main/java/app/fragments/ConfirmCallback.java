/*
 * Holds one step to run later, with no argument and no result.
 */
package app.fragments;

/**
 * What goes on once the user agreed.
 */
public interface ConfirmCallback {
	void run();
}
