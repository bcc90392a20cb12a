/*
 * Checks the request layer against a local InstanceServer. Each test builds GET requests whose
 * callback records results and errors in one list, sends them, and waits until that list fills.
 * One test checks that a 404 arrives as an error that keeps its code, message and response
 * headers. The other checks that a progress dialog stays up until the answer comes and that
 * cancelling the dialog drops its request.
 */
package org.ralvatia.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.ralvatia.android.TestApp.waitUntil;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.InstanceServer;

@RunWith(RobolectricTestRunner.class)
public class MastodonAPIRequestTest {
	private InstanceServer server;
	/**
	 * Results and errors in the order they arrive. JUnit makes a new test object for each test, so
	 * every test starts with this list empty.
	 */
	private final ArrayList<Object> heard = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// The title given here is what /instance answers, as the progress test checks.
		server = new InstanceServer("Stand-in", "");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Both outcomes go to heard, so a test can wait on its size whatever the answer is.
	 */
	private <T> TaskRequest<T> request(String path, Class<T> type) {
		TaskRequest<T> request = new TaskRequest<>(MastodonAPIRequest.HttpMethod.GET, path, type);
		request.callback = new Callback<T>() {
			@Override
			public void onSuccess(T result) {
				heard.add(result);
			}

			@Override
			public void onError(ApiException error) {
				heard.add(error);
			}
		};
		return request;
	}

	@Test
	public void errorAnswersKeepTheirHeaders() {
		request("/no_such_thing", Object.class).exec(server.domain, null);
		waitUntil(() -> !heard.isEmpty());
		// The cast holds only if the 404 comes as an ApiErrorWithHeaders rather than a plain
		// ApiException.
		ApiErrorWithHeaders error = (ApiErrorWithHeaders) heard.get(0);
		assertEquals(404, error.code);
		assertEquals("Record not found", error.message);
		// Header names are looked up in lower case, and each maps to a list of values.
		assertEquals(List.of("application/json"), error.headers.get("content-type"));
	}

	@Test
	public void progressShowsUntilTheAnswerAndCancelDropsIt() throws InterruptedException {
		Activity activity = Robolectric.setupActivity(Activity.class);
		request("/instance", JsonObject.class).showProgress(org.ralvatia.android.R.string.loading, activity, true).exec(server.domain, null);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitUntil(() -> !heard.isEmpty());
		assertEquals("Stand-in", ((JsonObject) heard.get(0)).get("title").getAsString());
		assertFalse(progress.isShowing());

		// Cancelling the dialog cancels its request: only the request sent after it is heard. It is
		// cancelled before it is sent, as an answer already on its way may be heard.
		MastodonAPIRequest<JsonObject> cancelled = request("/instance", JsonObject.class).showProgress(org.ralvatia.android.R.string.loading, activity, true);
		ShadowDialog.getLatestDialog().cancel();
		cancelled.exec(server.domain, null);
		request("/instance", JsonObject.class).exec(server.domain, null);
		// Waits for the second request's answer, then pauses so that a late answer to the
		// cancelled request would also be counted.
		waitUntil(() -> heard.size() > 1);
		Thread.sleep(300);
		waitUntil(() -> true);
		assertEquals(2, heard.size());
	}
}
