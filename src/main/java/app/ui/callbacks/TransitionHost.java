/*
 * Keeps each open screen in its own LayoutHolder stacked in content, and views mirrors that stack
 * in the same order. showFragment adds a container, commits the fragment into it and fades it in.
 * onBackPressed ignores back while animating, closes photo first, leaves the last screen to the
 * activity's default handling, and otherwise pops the top container and fades it out. Every fade
 * goes through start, which records it and sets animating.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import basefragments.DataItem;

import imageloader.MainHandler;

import viewer.PhotoPanHolder;

/**
 * An activity that shows a stack of fragments, each in its own container view; back closes the
 * top one. A new screen fades in, then the ones below are hidden; a closing one fades out.
 */
public class TransitionHost extends Activity {
	/**
	 * The fragment containers, bottom first.
	 */
	public final ArrayList<View> views = new ArrayList<>();
	public final ArrayList<Animator> animators = new ArrayList<>();
	public boolean animating;
	/**
	 * The full-screen photo last opened over the screens: back closes it first, as a tap does.
	 */
	public PhotoPanHolder photo;
	/**
	 * The root view: each new container is added last, so it draws above the ones before it.
	 */
	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new FrameLayout(this);
		setContentView(content);
	}

	/**
	 * Opens the item's screen on the main thread's next turn, after the fragment transaction or
	 * animation step in progress.
	 */
	public void handleItem(DataItem item) {
		MainHandler.handler.post(new ActionRunnable(this, item, 0));
	}

	public void open(Class<? extends Fragment> fragmentClass, Bundle args) {
		Fragment fragment;
		try {
			// Needs a no-argument constructor; a missing, inaccessible or throwing one ends in an
			// IllegalArgumentException that wraps the cause.
			fragment = fragmentClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
		fragment.setArguments(args);
		showFragment(fragment);
	}

	public void showFragment(Fragment fragment) {
		LayoutHolder layout = new LayoutHolder(this);
		// Each container needs its own id, since the transaction and later findFragmentById look
		// it up by id.
		layout.setId(View.generateViewId());
		content.addView(layout);
		views.add(layout);
		getFragmentManager().beginTransaction().add(layout.getId(), fragment).commit();
		// Screen readers skip the new screen until it is half shown (revealFragment).
		layout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
		// It comes in as an opaque rounded card, which it stops being once in place.
		TypedValue background = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		GradientDrawable card = new GradientDrawable();
		card.setColor(background.data);
		// 24dp in pixels, e.g. 72 px at density 3.
		card.setCornerRadius(24 * getResources().getDisplayMetrics().density);
		layout.setBackground(card);
		// Clips the screen's content to the background's rounded outline.
		layout.setClipToOutline(true);
		// Starts invisible; the fade below animates alpha from 0 to 1.
		layout.setAlpha(0);
		TransitionHolder holder = new TransitionHolder(this, layout, fragment);
		layout.getViewTreeObserver().addOnPreDrawListener(new AlphaPreDrawListener(holder));
		Animator fade = ObjectAnimator.ofFloat(layout, View.ALPHA, 1);
		fade.addListener(new AnimationEndListener(layout, layout));
		fade.addListener(new AnimationEndListener(holder, new TaskRunnable(0, holder), 0));
		start(fade);
	}

	public void revealFragment(Fragment fragment) {
		// A fragment added into a container reports that container's id, which finds its
		// LayoutHolder.
		findViewById(fragment.getId()).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
	}

	@Override
	public void onBackPressed() {
		// A transition in progress finishes first.
		if (animating) {
			return;
		}
		// An overlay that is no longer attached means the photo is already closed, so back goes on
		// to the screens.
		if (photo != null && photo.overlay.getParent() != null) {
			photo.close();
			photo = null;
			return;
		}
		// With one screen or none, back goes to the activity's default handling.
		if (views.size() < 2) {
			super.onBackPressed();
			return;
		}
		FragmentManager manager = getFragmentManager();
		// E.g. views [A, B, C]: C comes off the list, B is made visible and its fragment shown,
		// and C fades out above it.
		View layout = views.remove(views.size() - 1);
		View below = views.get(views.size() - 1);
		below.setVisibility(View.VISIBLE);
		manager.beginTransaction().show(manager.findFragmentById(below.getId())).commit();
		Fragment top = manager.findFragmentById(layout.getId());
		Animator fade = ObjectAnimator.ofFloat(layout, View.ALPHA, 0);
		// The fragment and its container are removed only after the fade, so the closing screen
		// stays drawn while it fades.
		fade.addListener(new AnimationEndListener(this, (AnimationRunnable) () -> {
			manager.beginTransaction().remove(top).commit();
			content.removeView(layout);
		}, 1));
		start(fade);
	}

	private void start(Animator animator) {
		animators.add(animator);
		animating = true;
		animator.setDuration(250).start();
	}
}
