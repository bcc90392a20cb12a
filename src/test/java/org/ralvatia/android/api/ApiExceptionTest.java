/*
 * Checks which toast text ApiException shows for a failure; shown builds one with message "why"
 * and the given code and cause, calls a with the app context, and returns the latest toast text.
 */
package org.ralvatia.android.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonSyntaxException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvatia.android.BackendApp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiExceptionTest {
	private static String shown(int code, Throwable cause) {
		new ApiException(code, "why", cause).a(BackendApp.context);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void picksTheMessageForTheFailure() {
		// A network cause wins over the HTTP code.
		assertEquals("Could not reach the server: why", shown(500, new UnknownHostException()));
		assertEquals("Connection timed out: why", shown(404, new SocketTimeoutException()));
		// A JSON parse failure reads as a server error even with code 200.
		assertEquals("Server error: why", shown(200, new JsonSyntaxException("bad")));
		assertEquals("Server error: why", shown(502, null));
		assertEquals("Not found: why", shown(404, null));
		// 403 with no cause gets no prefix, only the message.
		assertEquals("why", shown(403, null));
	}
}
