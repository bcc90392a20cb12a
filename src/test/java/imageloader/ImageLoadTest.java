/*
 * Drives image loading through the whole app against an InstanceServer. A photo is uploaded over
 * HTTP, shown in PhotoViewHolder and cached to disk, then opened again after the server stops, so
 * only a cached copy can fill it. signIn starts a server and signs in before each test and
 * stopServer stops it after. upload posts the PNG bytes with the signed-in account's token and
 * returns the media URL, and openPhoto opens a PhotoViewHolder for any URL and returns the top
 * fragment. Other tests cover home-row avatars cleared while covered, a failed avatar kept once
 * across refreshes, and a failed load leaving the view empty.
 */
package imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.ralvatia.android.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonParser;

import java.io.File;
import java.time.Duration;
import java.util.Base64;

import app.navigation.FragmentLauncher;

import app.settings.LinkBrowserFragment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvatia.android.BackendApp;
import org.ralvatia.android.MainActivity;
import org.ralvatia.android.R;
import org.ralvatia.android.TestApp;
import org.ralvatia.android.api.session.AccountSessionManager;
import org.robolectric.RobolectricTestRunner;

import screens.ComposeFragment;
import screens.PhotoViewHolder;
import standin.InstanceServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {
	// A 4x2 PNG.
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGP4z8AARwzIHABvqgf5gNwAKAAAAABJRU5ErkJggg==");
	/**
	 * Both fields are set fresh by signIn before every test.
	 */
	private InstanceServer server;
	private MainActivity host;

	@Before
	public void signIn() throws Exception {
		server = new InstanceServer("Stand-in", "");
		server.addAccount("alice");
		host = TestApp.signIn(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aPhotoLoadsFromTheServerThenFromTheDiskCacheAndOpensFullScreen() throws Exception {
		String url = upload();
		PhotoViewHolder photo = openPhoto(url);
		// waitUntil turns the main looper while the download runs on other threads.
		waitUntil(() -> photo.imageView.getDrawable() != null);
		// An extra second of looper time so the alpha and tag checks see the settled state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(4, ((BitmapDrawable) photo.imageView.getDrawable()).getBitmap().getWidth());
		assertEquals(1, photo.imageView.getAlpha(), 0);
		assertNull(photo.imageView.getTag(R.id.tag_detach_listener));
		// One load leaves two entries in the images cache directory.
		assertEquals(2, new File(BackendApp.context.getCacheDir(), "images").list().length);

		// With the server stopped, the second open can only be filled from what was cached.
		server.stop();
		PhotoViewHolder again = openPhoto(url);
		waitUntil(() -> again.imageView.getDrawable() != null);

		ViewGroup window = (ViewGroup) host.getWindow().getDecorView();
		int children = window.getChildCount();
		again.imageView.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The click adds exactly one child to the decor view, the full-screen overlay, and leaves
		// the thumbnail at alpha 0 and elevation 1.
		assertEquals(children + 1, window.getChildCount());
		assertEquals(0, again.imageView.getAlpha(), 0);
		assertEquals(1, again.imageView.getElevation(), 0);
		ViewGroup overlay = (ViewGroup) window.getChildAt(children);
		// The 4x2 photo fitted in the 320x470 window.
		assertEquals(80, ((ViewGroup) overlay.getChildAt(0)).getChildAt(0).getScaleX(), 0);
		// Tapping the overlay removes it and puts alpha, elevation and scale back to 1, 0 and 1.
		overlay.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(children, window.getChildCount());
		assertEquals(1, again.imageView.getAlpha(), 0);
		assertEquals(0, again.imageView.getElevation(), 0);
		assertEquals(1, again.imageView.getScaleX(), 0);

		// Back closes an open photo before its screen.
		int screens = host.views.size();
		again.imageView.performClick();
		// The first Back only removes the overlay, so the screen count is unchanged; the second
		// Back then pops the photo screen.
		host.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(children, window.getChildCount());
		assertEquals(screens, host.views.size());
		host.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(screens - 1, host.views.size());
	}

	@Test
	public void homeRowsShowTheirAvatarWhichGoesWhileAnotherScreenCoversThem() throws Exception {
		// Gives the signed-in account an uploaded avatar and one status, so a home row shows an
		// image.
		server.accounts.get(server.signInAs).addProperty("avatar", upload());
		server.postStatus(server.signInAs, "hello");
		ComposeFragment home = (ComposeFragment) host.getFragmentManager().findFragmentById(host.views.get(0).getId());
		home.refresh();
		waitUntil(() -> avatar(home) != null);

		FragmentLauncher.open(host, LinkBrowserFragment.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// While LinkBrowserFragment covers home, the row's image drawable is cleared.
		assertNull(avatar(home));
		host.onBackPressed();
		waitUntil(() -> avatar(home) != null);
	}

	// A failed avatar waits to be asked for again, but a new pass over the rows drops it: one row
	// with a missing avatar, one without any.
	@Test
	public void aFailedAvatarIsAskedForOnceARefresh() throws Exception {
		// The server answers this avatar URL with 404, so every load of it fails.
		server.accounts.get(server.signInAs).addProperty("avatar", server.domain + "/media/404");
		String bob = server.addAccount("bob").get("id").getAsString();
		// Following bob puts his status on the signed-in account's home as a second row.
		server.follows.add(server.signInAs + ">" + bob);
		ComposeFragment home = (ComposeFragment) host.getFragmentManager().findFragmentById(host.views.get(0).getId());
		ImageLoadQueue queue = home.imageLoader.queue;
		for (String text : new String[]{"first", "second"}) {
			server.postStatus(text.equals("first") ? server.signInAs : bob, text);
			home.refresh();
			// Waits until the status text shows and no load is in flight, so pendingRequests is
			// settled before the next pass.
			waitUntil(() -> TestApp.screenText(host).contains(text) && queue.activeTasks.isEmpty());
		}
		// After two refreshes exactly one failed request is still pending.
		assertEquals(1, queue.pendingRequests.size());
	}

	@Test
	public void aFailedLoadLeavesTheViewEmpty() {
		PhotoViewHolder photo = openPhoto(server.domain + "/media/404");
		// The detach-listener tag going away marks the load as finished, here with no drawable
		// set.
		waitUntil(() -> photo.imageView.getTag(R.id.tag_detach_listener) == null);
		assertNull(photo.imageView.getDrawable());
	}

	private static Drawable avatar(ComposeFragment home) {
		// find returns the first ImageView in depth-first order, or null when the list shows none.
		ImageView avatarView = TestApp.find(home.list, ImageView.class);
		return avatarView == null ? null : avatarView.getDrawable();
	}

	private PhotoViewHolder openPhoto(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		FragmentLauncher.open(host, PhotoViewHolder.class, args);
		// idle runs the fragment transaction so TestApp.top returns the new screen.
		shadowOf(Looper.getMainLooper()).idle();
		return (PhotoViewHolder) TestApp.top(host);
	}

	private String upload() throws Exception {
		// Posts the raw PNG bytes with no media type, authorised by the first logged-in account's
		// access token.
		Request request = new Request.Builder().url(server.domain + "/api/v1/media")
				.header("Authorization", "Bearer " + AccountSessionManager.getInstance().getLoggedInAccounts().get(0).token.accessToken)
				.post(RequestBody.create(null, PNG)).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			// The reply's JSON url field is the address the photo is later loaded from.
			return JsonParser.parseString(response.body().string()).getAsJsonObject().get("url").getAsString();
		}
	}
}
