/*
 * Checks how the main activity stacks screens. Opening LinkBrowserFragment over the signed-in home
 * leaves the new view fully shown and hides the one beneath, and Back removes it and brings the
 * home back with no animator left running. The second test calls
 * ViewControllerHolder.removeAnimated on a plain FrameLayout, where the child leaves the parent's
 * child list at once but keeps its parent until the fade ends.
 */
package app.ui.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import app.navigation.FragmentLauncher;

import app.settings.LinkBrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvatia.android.MainActivity;
import org.ralvatia.android.TestApp;
import org.robolectric.RobolectricTestRunner;

import standin.InstanceServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentStackTest {
	@Test
	public void openingFadesTheScreenInOverTheOthersAndClosingFadesItOut() throws Exception {
		InstanceServer server = new InstanceServer("Stand-in", "");
		server.addAccount("alice");
		MainActivity host = TestApp.signIn(server);
		// A second of looper time lets the home screen settle after sign-in before its view and
		// fragment are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View home = host.views.get(0);
		Fragment homeScreen = host.getFragmentManager().findFragmentById(home.getId());

		FragmentLauncher.open(host, LinkBrowserFragment.class, null);
		// idle does not move the clock, yet the checks below expect the open to be finished: no
		// animation, full alpha, no outline clipping and no background.
		shadowOf(Looper.getMainLooper()).idle();
		View top = host.views.get(1);
		assertFalse(host.animating);
		assertEquals(1, top.getAlpha(), 0);
		assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, top.getImportantForAccessibility());
		assertFalse(top.getClipToOutline());
		assertNull(top.getBackground());
		// The screen underneath is both made GONE and hidden as a fragment.
		assertEquals(View.GONE, home.getVisibility());
		assertTrue(homeScreen.isHidden());

		host.onBackPressed();
		// One second of looper time lets the closing fade run out before the stack is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, host.views.size());
		assertEquals(1, ((ViewGroup) home.getParent()).getChildCount());
		assertEquals(View.VISIBLE, home.getVisibility());
		assertFalse(homeScreen.isHidden());
		// An empty animators list shows nothing was left running after the close.
		assertTrue(host.animators.isEmpty());
		server.stop();
	}

	@Test
	public void aViewTakenOutWithAFadeLeavesWhenFaded() {
		android.app.Activity activity = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
		android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
		activity.setContentView(parent);
		View child = new View(activity);
		parent.addView(child);
		new org.ralvatia.android.ui.viewcontrollers.ViewControllerHolder(parent).removeAnimated(child);
		// It takes no room while it fades, and is gone once faded (AnimationEndListener's default kind).
		assertEquals(0, parent.getChildCount());
		// The child is no longer counted among the parent's children, yet its parent is still set
		// while it fades.
		assertTrue(child.getParent() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, child.getAlpha(), 0);
		assertNull(child.getParent());
	}
}
