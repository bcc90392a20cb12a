/*
 * Passes each frame's animated fraction to TabIndicatorView.interpolateToTab, using the pair of
 * tab views captured at creation. animateToTab swaps in a new updater when layout runs during the
 * animation.
 */
package app.tabs.indicator;

import android.animation.ValueAnimator;
import android.view.View;

public final class IndicatorAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TabIndicatorView indicator;
    public final View toView;
    public final View fromView;

    public IndicatorAnimationUpdater(TabIndicatorView indicatorView, View fromView, View toView) {
        this.indicator = indicatorView;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        indicator.interpolateToTab(fromView, toView, valueAnimator.getAnimatedFraction());
    }
}
