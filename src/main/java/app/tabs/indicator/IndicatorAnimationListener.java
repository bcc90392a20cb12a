/*
 * Copies the target tab position into the indicator view's selectedIndex both when the animation
 * starts and when it ends. A layout pass during or after the animation therefore aims at the new
 * tab.
 */
package app.tabs.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class IndicatorAnimationListener extends AnimatorListenerAdapter {
    public final TabIndicatorView indicator;
    public final int position;

    public IndicatorAnimationListener(TabIndicatorView indicatorView, int position) {
        this.indicator = indicatorView;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        indicator.selectedIndex = position;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        indicator.selectedIndex = position;
    }
}
