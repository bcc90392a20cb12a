/*
 * Exercises the tab strip of DiscoverFragment under Robolectric: tab titles and widths, the
 * indicator's slide between tabs in both animation modes, and a slide cut short by a second click
 * and stepped frame by frame. The UI tests first call openDiscover, which hosts the fragment in a
 * TransitionHost and waits for the tabs to be laid out before anything reads widths or indicator
 * bounds. The last two tests build TabIndicatorBase and TabAnimationListener directly by their int
 * kind. They check what each kind writes to a Parcel, which container each kind constructs, and
 * what two listener kinds leave on the objects they are given.
 */
package app.tabs.indicator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.ralvatia.android.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.util.SparseArray;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.navigation.FragmentLauncher;
import app.ui.callbacks.TransitionHost;

import f.d0;
import f.u_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.ralvatia.android.ui.tabs.TabLayout;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import search.DiscoverFragment;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * The fragment is looked up by the id of the host's first view, and the tabs must also report
	 * isLaidOut, so callers can read widths and bounds at once.
	 */
	private static DiscoverFragment openDiscover() {
		TransitionHost host = Robolectric.buildActivity(TransitionHost.class).setup().get();
		FragmentLauncher.open(host, DiscoverFragment.class, null);
		// A one-element array, because the waitUntil lambda cannot assign a local variable but can
		// fill an array slot.
		DiscoverFragment[] discover = new DiscoverFragment[1];
		// waitUntil runs the main looper between checks, so the fragment transaction and the first
		// layout get to happen while this waits.
		waitUntil(() -> (discover[0] = (DiscoverFragment) host.getFragmentManager().findFragmentById(host.views.get(0).getId())) != null
				&& discover[0].tabs.isLaidOut());
		return discover[0];
	}

	@Test
	public void discoverTabsHaveFourTitlesOfEqualWidth() {
		DiscoverFragment discover = openDiscover();
		List<String> titles = new ArrayList<>();
		for (Tab tab : discover.tabs.tabs) {
			// Each entry joins text, content description and width, so one string comparison
			// checks all three for every tab.
			titles.add(tab.owner.getText() + "/" + tab.owner.getContentDescription() + "/" + tab.owner.getWidth());
		}
		int width = discover.tabs.tabs.get(1).owner.getWidth();
		// Every occurrence of tab 1's width becomes W, so the expected string matches only when
		// all four tabs share that width; widths 80, 80, 80, 80 all turn into W, while an 81 would
		// stay a number and fail.
		assertEquals("[Posts/Posts/W, Hashtags/Hashtags/W, News/News/W, For you/For you/W]", titles.toString().replace("/" + width, "/W"));
		// News is widened past its own width.
		TabView news = discover.tabs.tabs.get(2).owner;
		// Content width plus both paddings is the tab's own width; being wider shows the equal
		// width was imposed on it.
		assertTrue(width > news.getContentWidth() + news.getPaddingLeft() + news.getPaddingRight());
		try {
			// Index 4 is one past the four tabs, and setTitle rejects it with an
			// IllegalStateException carrying the message checked below.
			discover.tabTitles.setTitle(discover.tabs.newTab(), 4);
			fail();
		} catch (IllegalStateException e) {
			assertEquals("Unexpected value: 4", e.getMessage());
		}
	}

	@Test
	@Config(qualifiers = "w100dp") // the tabs scroll: a selected tab scrolls into view
	public void selectingATabSlidesTheIndicatorThere() {
		TabLayout tabs = openDiscover().tabs;
		List<String> events = new ArrayList<>();
		int[] widest = new int[1];
		tabs.addOnTabSelectedListener(new TabBinderBase() {
			@Override
			public void bindTab(Tab tab) {
				events.add("+" + tab.text);
				// Added on every bind, so widest keeps the broadest indicator width seen during
				// the running slide; the loop resets it before each click.
				tabs.strip.animator.addUpdateListener(a -> widest[0] = Math.max(widest[0], tabs.selectedIndicator.getBounds().width()));
			}

			@Override
			public void unbindTab(Tab tab) {
				events.add("-" + tab.text);
			}
		});
		// Linear motion to the last tab, then curved motion back to the second.
		for (int mode = 0; mode < 2; mode++) {
			tabs.setTabIndicatorAnimationMode(mode);
			// Mode 0 picks index 3, the last tab, and mode 1 picks 3 - 2 = 1, Hashtags.
			Tab tab = tabs.tabs.get(3 - 2 * mode);
			// Both bounds are taken before the click, while the previous tab is still the selected
			// one.
			RectF from = TabIndicatorBase.getTabBounds(tabs, tabs.selected.owner);
			RectF to = TabIndicatorBase.getTabBounds(tabs, tab.owner);
			widest[0] = 0;
			tab.owner.performClick();
			// performClick only starts the slide; waiting for the animator to stop leaves the
			// indicator at its end bounds.
			waitUntil(() -> !tabs.strip.animator.isRunning());
			Rect indicator = tabs.selectedIndicator.getBounds();
			// Only left and right are compared; top and bottom are copied from the indicator
			// itself.
			assertEquals(new Rect((int) to.left, indicator.top, (int) to.right, indicator.bottom), indicator);
			// Only the curved motion stretches the indicator on the way.
			assertEquals(mode == 1, widest[0] > Math.max(from.width(), to.width()) + 1);
			// With the strip scrolled, the chosen tab must lie between scrollX and scrollX plus
			// the strip's width.
			assertTrue(tab.owner.getLeft() >= tabs.getScrollX() && tab.owner.getRight() <= tabs.getScrollX() + tabs.getWidth());
		}
		// Posts starts selected, so the first click unbinds it and binds For you, and the second
		// unbinds For you and binds Hashtags.
		assertEquals("[-Posts, +For you, -For you, +Hashtags]", events.toString());
	}

	// The first slide stops: had it ended during the second, a layout then would send the indicator
	// back under its tab.
	@Test
	public void aSecondClickDuringTheSlideEndsUnderTheSecondTab() {
		TabLayout tabs = openDiscover().tabs;
		// Frames come only as the clock is moved on, here one at a time.
		ShadowChoreographer.setPaused(true);
		// Tab 2 starts the first slide; the loop advances the clock 16 ms at a time until that
		// slide is at least 30% done.
		tabs.tabs.get(2).owner.performClick();
		ValueAnimator first = tabs.strip.animator;
		while (first.getAnimatedFraction() < 0.3f) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		tabs.tabs.get(3).owner.performClick();
		// The second click puts a new animator in tabs.strip.animator; the first is kept so the
		// loop can tell when it stops.
		ValueAnimator second = tabs.strip.animator;
		boolean laidOut = false;
		while (second.isRunning()) {
			// requestLayout is issued once, at the first frame where the first animator has
			// stopped while the second still runs.
			if (!first.isRunning() && !laidOut) {
				tabs.strip.requestLayout();
				laidOut = true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		// After the second slide ends, the indicator's left edge must match tab 3's, despite the
		// layout in between.
		assertEquals((int) TabIndicatorBase.getTabBounds(tabs, tabs.tabs.get(3).owner).left, tabs.selectedIndicator.getBounds().left);
	}

	@Test
	public void parcelWritersMarkNullAndWriteLengthThenData() {
		SparseArray<String> array = new SparseArray<>();
		array.put(7, "seven");
		Parcel parcel = Parcel.obtain();
		// Kinds 11, 12 and 15 each write null first, giving the three -1 markers read back below.
		for (int kind : new int[]{11, 12, 15}) {
			new TabIndicatorBase(kind).toParcel(null, parcel);
		}
		new TabIndicatorBase(11).toParcel(array, parcel);
		new TabIndicatorBase(12).toParcel(new boolean[]{true}, parcel);
		new TabIndicatorBase(15).toParcel(new char[]{'h'}, parcel);
		parcel.setDataPosition(0);
		// After the three markers, the SparseArray writes its size 1 and key 7, then its value
		// wrapped by Parceler; the boolean and char arrays each have a length 1 read before the
		// array itself.
		assertArrayEquals(new int[]{-1, -1, -1, 1, 7}, new int[]{parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()});
		assertEquals("seven", Parcels.unwrap(parcel.readParcelable(Parcels.class.getClassLoader())));
		assertEquals(1, parcel.readInt());
		assertArrayEquals(new boolean[]{true}, parcel.createBooleanArray());
		assertEquals(1, parcel.readInt());
		assertArrayEquals(new char[]{'h'}, parcel.createCharArray());
	}

	@Test
	public void containerConstructorsAndAnimatorUpdaters() {
		// Indexed by kind - 2, so kinds 2 to 9 take the first eight names and the loop's kind 10,
		// built as kind 14, takes the last.
		String[] types = {"ConcurrentHashMap", "TreeMap", "LinkedHashMap", "LinkedTreeMap", "TreeSet", "LinkedHashSet", "ArrayDeque", "ArrayList", "ConcurrentSkipListMap"};
		for (int kind = 2; kind <= 10; kind++) {
			TabIndicatorBase constructor = new TabIndicatorBase(kind == 10 ? 14 : kind);
			assertEquals(types[kind - 2], constructor.construct().getClass().getSimpleName());
			// Two calls must give distinct objects, so each construct() makes a new container.
			assertNotSame(constructor.construct(), constructor.construct());
		}
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		// A null interpolator makes ValueAnimator linear, so at fraction 0.5 the animated value is
		// 0.5.
		animator.setInterpolator(null);
		animator.setCurrentFraction(0.5f);
		u_2 scroller = new u_2(new View(org.ralvatia.android.BackendApp.context), new StateListDrawable(), new GradientDrawable());
		new TabAnimationListener(1, scroller).onAnimationUpdate(animator);
		assertEquals("127 127", scroller.c.getAlpha() + " " + scroller.d.getAlpha());
		d0 recover = new d0();
		new TabAnimationListener(2, recover).onAnimationUpdate(animator);
		// Kind 2 is expected to leave the animated value, 0.5, in recover.m, with no tolerance.
		assertEquals(0.5f, recover.m, 0f);
	}
}
