/*
 * TransitionHost builds one as a lambda that removes the closed fragment and its container.
 */
package app.ui.callbacks;

/**
 * What is left to do when a screen's closing animation ends.
 */
public interface AnimationRunnable {
	void run();
}
