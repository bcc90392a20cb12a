package app.tabs.indicator;

import android.animation.ValueAnimator;
import android.view.View;

public final class IndicatorAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TabIndicatorView indicator;
    public final View toView;
    public final View fromView;

    /**
     * The second argument is the tab being left and the third the tab being entered.
     */
    public IndicatorAnimationUpdater(TabIndicatorView indicatorView, View view, View view2) {
        this.indicator = indicatorView;
        this.fromView = view;
        this.toView = view2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View view = this.toView;
        // The animator's interpolated fraction, so each frame reshapes the indicator from the old
        // tab's bounds toward the new tab's.
        float animatedFraction = valueAnimator.getAnimatedFraction();
        indicator.interpolateToTab(fromView, view, animatedFraction);
    }
}
