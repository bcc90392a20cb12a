/*
 * Holds every tab's view in one strip inside this horizontal scroll view and keeps selection,
 * scroll and indicator in step. newTab makes a tab and its view, and addTab appends it to tabs and
 * to the strip. selectTab centres the chosen tab, slides the indicator to it, marks only that tab
 * selected and tells each listener. Before the first layout the indicator is placed without
 * animation instead. mode and tabGravity decide tab widths in updateTabViews.
 */
package org.ralvatia.android.ui.tabs;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.tabs.indicator.CurvedTabIndicator;
import app.tabs.indicator.Tab;
import app.tabs.indicator.TabAnimationListener;
import app.tabs.indicator.TabBinder;
import app.tabs.indicator.TabIndicatorBase;
import app.tabs.indicator.TabIndicatorView;
import app.tabs.indicator.TabView;

import format.Strings;

/**
 * A row of tabs that scrolls sideways when they do not fit, with an indicator under the selected
 * tab that slides to the next one.
 */
public class TabLayout extends HorizontalScrollView {
	/**
	 * Fast out, slow in.
	 */
	public static final TimeInterpolator INDICATOR_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
	/**
	 * Milliseconds, used for both the scroll and the indicator slide.
	 */
	public static final int ANIMATION_DURATION = 300;
	public final TabIndicatorView strip;
	/**
	 * A tab's position is its index here and in the strip, as addTab sets it.
	 */
	public final ArrayList<Tab> tabs = new ArrayList<>();
	private final ArrayList<TabBinder> listeners = new ArrayList<>();
	/**
	 * Null until the first tab is added.
	 */
	public Tab selected;
	public boolean indicatorFullWidth;
	public Drawable selectedIndicator = new ColorDrawable(Color.BLACK);
	/**
	 * Linear motion (kind 0); see setTabIndicatorAnimationMode.
	 */
	public TabIndicatorBase indicatorInterpolator = new TabIndicatorBase(0);
	/**
	 * 0 bottom, 1 centre, 2 top, 3 full height.
	 */
	public int indicatorGravity;
	/**
	 * The theme's accent; 0 would keep the drawable's own colour.
	 */
	public int selectedIndicatorColor;
	/**
	 * 0 fill, 1 centre: centred tabs all take the widest tab's width.
	 */
	public int tabGravity;
	/**
	 * 0 scrollable, 1 fixed, 2 auto: fixed and filling tabs share the width; auto tabs take the
	 * widest tab's width when all fit, else they scroll.
	 */
	public int mode = 2;
	private ValueAnimator scrollAnimator;

	public TabLayout(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		// Lets the strip take the whole width when its tabs fit, so they can be evened out.
		setFillViewport(true);
		strip = new TabIndicatorView(this, context);
		addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		strip.setIndicatorHeight(Strings.dp(this, 2));
		TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
		// Reads 0 when the theme has no accent; the TypedArray is recycled once read, as the
		// framework requires.
		selectedIndicatorColor = attrs.getColor(0, 0);
		attrs.recycle();
	}

	/**
	 * 0 moves both indicator edges together; 1 lets the leading edge run ahead.
	 */
	public void setTabIndicatorAnimationMode(int animationMode) {
		// Any value other than 1 gives the linear kind.
		indicatorInterpolator = animationMode == 1 ? new CurvedTabIndicator(1) : new TabIndicatorBase(0);
	}

	public Tab newTab() {
		Tab tab = new Tab();
		tab.parent = this;
		tab.owner = new TabView(getContext(), tab);
		// The tab is not shown until it is passed to addTab.
		return tab;
	}

	/**
	 * Adds the tab at the end; the first tab added is selected.
	 */
	public void addTab(Tab tab) {
		tab.position = tabs.size();
		tabs.add(tab);
		// updateTabViews replaces this width straight after.
		strip.addView(tab.owner, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
		updateTabViews(true);
		if (selected == null) {
			selectTab(tab);
		}
	}

	public void addOnTabSelectedListener(TabBinder listener) {
		listeners.add(listener);
	}

	public void selectTab(Tab tab) {
		// Selecting the selected tab again tells no listener.
		if (tab == selected) {
			return;
		}
		if (!isLaidOut() || strip.isLayoutRequested()) {
			// Not measured yet: the indicator snaps when the strip is laid out.
			strip.selectedIndex = tab.position;
			strip.updateBounds();
		} else {
			// Centres the tab as far as the strip can scroll.
			int target = Math.max(0, Math.min(strip.getWidth() - getWidth(), tab.owner.getLeft() + tab.owner.getWidth() / 2 - getWidth() / 2));
			if (target != getScrollX()) {
				if (scrollAnimator == null) {
					scrollAnimator = new ValueAnimator();
					scrollAnimator.setInterpolator(INDICATOR_INTERPOLATOR);
					scrollAnimator.setDuration(ANIMATION_DURATION);
					scrollAnimator.addUpdateListener(new TabAnimationListener(0, this));
				}
				// Starts from the current scroll, so a scroll still running continues from where
				// it is.
				scrollAnimator.setIntValues(getScrollX(), target);
				scrollAnimator.start();
			}
			// A slide still running would end under its own tab, in the middle of this one.
			if (strip.animator != null) {
				strip.animator.cancel();
			}
			strip.animateToTab(tab.position, ANIMATION_DURATION, true);
		}
		// Exactly one tab view ends up selected.
		for (Tab other : tabs) {
			other.owner.setSelected(other == tab);
		}
		Tab old = selected;
		selected = tab;
		// Each listener, in the order added, unbinds the old tab before binding the new one; the
		// very first selection has no old tab.
		for (TabBinder listener : listeners) {
			if (old != null) {
				listener.unbindTab(old);
			}
			listener.bindTab(tab);
		}
	}

	/**
	 * Fixed filling tabs share the width equally; otherwise each tab is as wide as its title.
	 */
	public void updateTabViews(boolean requestLayout) {
		for (int i = 0; i < strip.getChildCount(); i++) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip.getChildAt(i).getLayoutParams();
			boolean fill = mode == 1 && tabGravity == 0;
			params.width = fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
			params.weight = fill ? 1 : 0;
			// With false, the new sizes wait for the strip's next layout pass.
			if (requestLayout) {
				strip.getChildAt(i).requestLayout();
			}
		}
	}
}
