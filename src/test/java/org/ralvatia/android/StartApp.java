/*
 * Runs the app against an InstanceServer with one account and one status, signs in through
 * TestApp.signIn, waits until the status text is shown, and prints every visible text of the home
 * screen; it asserts nothing beyond that wait.
 */
package org.ralvatia.android;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.InstanceServer;

/**
 * The start command: the app against the stand-in server, signed in through its own sign-in,
 * printing what its home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		InstanceServer server = new InstanceServer("Stand-in instance", "<p>A server for trying the app.</p>");
		JsonObject alice = server.addAccount("alice");
		server.postStatus(alice.get("id").getAsString(), "Hello from the stand-in server");
		MainActivity home = TestApp.signIn(server);
		// Waiting on "Hello" alone is enough to know the timeline has loaded before printing.
		TestApp.waitUntil(() -> TestApp.screenText(home).contains("Hello"));
		System.out.println("--- screen ---\n" + TestApp.screenText(home));
		server.stop();
	}
}
