/*
 * LinearLayout that holds the tab views and paints the TabLayout's selected-indicator drawable
 * before them, so the tabs draw over it. animateToTab sets the horizontal placement. It either
 * snaps through updateBounds or runs a 0 to 1 ValueAnimator whose updater calls interpolateToTab,
 * and its listener records the target index. draw sets the vertical bounds from the indicator
 * gravity, then tints and paints the drawable. onLayout re-aims a running animation or snaps the
 * indicator. onMeasure may give every tab the widest tab's width.
 */
package app.tabs.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import format.Strings;

import org.ralvatia.android.ui.tabs.TabLayout;

public final class TabIndicatorView extends LinearLayout {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Within this class, assigned only by animateToTab when animate is true.
     */
    public ValueAnimator animator;
    public float offset;
    public final TabLayout tabLayout;
    /**
     * -1 means no tab is selected yet. getChildAt(-1) returns null, so getTabBounds then gives an
     * empty rect.
     */
    public int selectedIndex = -1;

    public TabIndicatorView(TabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
        setWillNotDraw(false);
    }

    /**
     * Snaps the horizontal edges to the selected tab without animation and keeps the current top
     * and bottom.
     */
    public final void updateBounds() {
        Drawable drawable = tabLayout.selectedIndicator;
        RectF rect = TabIndicatorBase.getTabBounds(tabLayout, getChildAt(selectedIndex));
        drawable.setBounds((int) rect.left, drawable.getBounds().top, (int) rect.right, drawable.getBounds().bottom);
    }

    /**
     * Sets top to 0 and bottom to height. draw reads the bounds' height before moving the rect, so
     * this is the height it paints.
     */
    public final void setIndicatorHeight(int height) {
        Rect bounds = tabLayout.selectedIndicator.getBounds();
        tabLayout.selectedIndicator.setBounds(bounds.left, 0, bounds.right, height);
        requestLayout();
    }

    /**
     * A missing or unmeasured starting tab sets both edges to -1. That gives zero width, and draw
     * skips painting unless the width is positive.
     */
    public final void interpolateToTab(View fromTab, View toTab, float fraction) {
        if (fromTab != null && fromTab.getWidth() > 0) {
            tabLayout.indicatorInterpolator.applyIndicatorBounds(tabLayout, fromTab, toTab, fraction, tabLayout.selectedIndicator);
        } else {
            Drawable drawable = tabLayout.selectedIndicator;
            drawable.setBounds(-1, drawable.getBounds().top, -1, tabLayout.selectedIndicator.getBounds().bottom);
        }
        postInvalidateOnAnimation();
    }

    /**
     * A position with no child snaps to the current selectedIndex through updateBounds instead of
     * animating.
     */
    public final void animateToTab(int position, int duration, boolean animate) {
        View oldViewForSelectedPosition = getChildAt(selectedIndex);
        View newViewForSelectedPosition = getChildAt(position);
        if (newViewForSelectedPosition == null) {
            updateBounds();
            return;
        }
        IndicatorAnimationUpdater update = new IndicatorAnimationUpdater(this, oldViewForSelectedPosition, newViewForSelectedPosition);
        if (animate) {
            // Each call makes a new animator. Its listener sets selectedIndex to position at start
            // and at end.
            animator = new ValueAnimator();
            animator.setInterpolator(TabLayout.INDICATOR_INTERPOLATOR);
            animator.setDuration(duration);
            animator.setFloatValues(0.0f, 1.0f);
            animator.addUpdateListener(update);
            animator.addListener(new IndicatorAnimationListener(this, position));
            animator.start();
            return;
        }
        // Point the running animation at the current child views.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(update);
    }

    /**
     * The height comes from the current bounds, or from the intrinsic height when the bounds
     * height is negative. From here fullHeight holds the bottom edge. Gravity 0 places the
     * indicator at the bottom and 1 centres it: a view 48 high with a 4-pixel indicator gives top
     * 22, bottom 26. Gravity 3 fills the full height, 2 keeps the indicator at the top, and any
     * other value gives zero height.
     */
    @Override
    public final void draw(Canvas canvas) {
        int fullHeight = tabLayout.selectedIndicator.getBounds().height();
        if (fullHeight < 0) {
            fullHeight = tabLayout.selectedIndicator.getIntrinsicHeight();
        }
        int roundedYPosition;
        int gravity = tabLayout.indicatorGravity;
        if (gravity != 0) {
            if (gravity == 1) {
                roundedYPosition = (getHeight() - fullHeight) / 2;
                fullHeight = (getHeight() + fullHeight) / 2;
            } else {
                roundedYPosition = 0;
                if (gravity != 2) {
                    if (gravity != 3) {
                        fullHeight = 0;
                    } else {
                        fullHeight = getHeight();
                    }
                }
            }
        } else {
            roundedYPosition = getHeight() - fullHeight;
            fullHeight = getHeight();
        }
        if (tabLayout.selectedIndicator.getBounds().width() > 0) {
            Drawable drawable = tabLayout.selectedIndicator;
            Rect bounds = drawable.getBounds();
            drawable.setBounds(bounds.left, roundedYPosition, bounds.right, fullHeight);
            int color = tabLayout.selectedIndicatorColor;
            // Colour 0 clears any tint, so the drawable's own colours show.
            if (color != 0) {
                drawable.setTint(color);
            } else {
                drawable.setTintList(null);
            }
            drawable.draw(canvas);
        }
        super.draw(canvas);
    }

    /**
     * Tab positions may have changed. A running animation is re-aimed at the newly laid-out
     * children by passing animate false; otherwise the indicator snaps.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (animator != null && animator.isRunning()) {
            animateToTab(selectedIndex, -1, false);
        } else {
            updateBounds();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a fixed width is adjusted.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            return;
        }
        // Continues only when tabGravity is 1 or mode is 2.
        if (tabLayout.tabGravity != 1 && tabLayout.mode != 2) {
            return;
        }
        boolean remeasure = true;
        int childCount = getChildCount();
        int maxTabWidth = 0;
        int index = 0;
        while (true) {
            if (index >= childCount) {
                break;
            }
            View child = getChildAt(index);
            // Only VISIBLE children count toward the widest tab.
            if (child.getVisibility() == View.VISIBLE) {
                maxTabWidth = Math.max(maxTabWidth, child.getMeasuredWidth());
            }
            index++;
        }
        if (maxTabWidth <= 0) {
            return;
        }
        // Example: 3 tabs, widest 100px, a 16dp gutter at density 1 and a measured width of 360.
        // 300 is at most 328, so each tab gets width 100 and weight 0.
        int gutter = Strings.dp(tabLayout, 16.0f);
        // Give all tabs the widest tab's width if they fit; otherwise fall back to the other gravity.
        if (maxTabWidth * childCount <= getMeasuredWidth() - (gutter * 2)) {
            remeasure = false;
            for (int i = 0; i < childCount; i++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                if (lp.width != maxTabWidth || lp.weight != 0.0f) {
                    lp.width = maxTabWidth;
                    lp.weight = 0.0f;
                    remeasure = true;
                }
            }
        } else {
            // The tabs do not fit. tabGravity becomes 0 and updateTabViews refreshes them, and the
            // second measure runs because remeasure is still true.
            tabLayout.tabGravity = 0;
            tabLayout.updateTabViews(false);
        }
        if (remeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
