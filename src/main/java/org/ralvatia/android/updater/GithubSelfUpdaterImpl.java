package org.ralvatia.android.updater;

/**
 * Checks whether a newer build of the app is out.
 */
public class GithubSelfUpdaterImpl {
	public static void runUpdateCheck(GithubSelfUpdaterImpl updater) {
	}
}
