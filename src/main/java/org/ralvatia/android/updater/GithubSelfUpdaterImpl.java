/*
 * init builds the shared instance, reading the installed version name and the "prefs" settings,
 * then starts a check. Checks run one at a time on a private single-thread executor.
 * runUpdateCheck fetches the feed with OkHttp, parses it with MastodonAPIRequest's Gson into
 * Release entries and ranks them with compareVersions. A failed request, bad JSON, a malformed URL
 * or an unreadable version number is only logged and leaves the settings as they were.
 */
package org.ralvatia.android.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.callbacks.TaskRunnable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ralvatia.android.api.MastodonAPIRequest;

/**
 * Checks whether a newer build of the app is out: on its own thread (TaskRunnable 7) it reads the
 * release feed at the URL that the "updateFeedUrl" setting holds (no setting, no check), and keeps
 * the newest release found there, prereleases aside, as the "updateVersion" and "updateUrl" settings
 * when it is newer than the app's own version.
 */
public class GithubSelfUpdaterImpl {
	/**
	 * Null until init; each init replaces it.
	 */
	private static GithubSelfUpdaterImpl instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final OkHttpClient client = new OkHttpClient();
	public final SharedPreferences prefs;
	private final String version;

	private GithubSelfUpdaterImpl(Context context) {
		prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The updater of the application with this context; it checks at once.
	 */
	public static void init(Context context) {
		instance = new GithubSelfUpdaterImpl(context);
		instance.checkForUpdates();
	}

	public static GithubSelfUpdaterImpl getInstance() {
		return instance;
	}

	public void checkForUpdates() {
		executor.execute(new TaskRunnable(7, this));
	}

	static class Release {
		String tagName;
		String htmlUrl;
		boolean prerelease;
	}

	public static void runUpdateCheck(GithubSelfUpdaterImpl updater) {
		String feed = updater.prefs.getString("updateFeedUrl", null);
		if (feed == null) {
			return;
		}
		// The response is closed when the block ends, also when something throws.
		try (Response response = updater.client.newCall(new Request.Builder().url(feed).build()).execute()) {
			if (!response.isSuccessful()) {
				// Non-2xx statuses become an IOException, which is logged below.
				throw new IOException("HTTP " + response.code());
			}
			Release newest = null;
			for (Release release : MastodonAPIRequest.gson.fromJson(response.body().charStream(), Release[].class)) {
				// Prereleases are skipped; of equal versions, the first one listed stays.
				if (!release.prerelease && (newest == null || compareVersions(release.tagName, newest.tagName) > 0)) {
					newest = release;
				}
			}
			if (newest != null && compareVersions(newest.tagName, updater.version) > 0) {
				updater.prefs.edit().putString("updateVersion", newest.tagName).putString("updateUrl", newest.htmlUrl).apply();
			}
		} catch (IOException | JsonParseException | IllegalArgumentException e) {
			Log.w("GithubSelfUpdater", "Update check failed", e);
		}
	}

	/**
	 * Compares the numbers of two versions one by one: "v1.10" comes after "1.9.2".
	 */
	static int compareVersions(String a, String b) {
		// "v1.10" becomes [1, 10] and "1.9.2" becomes [1, 9, 2]; 1 ties, then 10 beats 9, so the
		// result is positive.
		String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
		String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
		// A missing part counts as 0, so "1.0" equals "1".
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int order = Long.compare(number(x, i), number(y, i));
			if (order != 0) {
				return order;
			}
		}
		return 0;
	}

	private static long number(String[] parts, int i) {
		// An empty part, as in "" or "1..2", counts as 0.
		return i < parts.length && !parts[i].isEmpty() ? Long.parseLong(parts[i]) : 0;
	}
}
