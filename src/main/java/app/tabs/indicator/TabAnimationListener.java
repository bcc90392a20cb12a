/*
 * Handles animator updates by kind. Kind 0 scrolls the TabLayout horizontally to the animated
 * Integer. Kind 1 turns a 0 to 1 float into an alpha of 0 to 255, sets it on c and d, and
 * invalidates s. Any other kind stores the animated fraction in the target's m.
 */
package app.tabs.indicator;

import android.animation.ValueAnimator;

import f.d0;
import f.u_2;

import org.ralvatia.android.ui.tabs.TabLayout;

public final class TabAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public TabAnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0:
                ((TabLayout) this.target).scrollTo((Integer) animator.getAnimatedValue(), 0);
                return;
            case 1:
                // The cast truncates, so 0.5 gives 127 rather than 128.
                int alpha = (int) ((Float) animator.getAnimatedValue() * 255.0f);
                u_2 holder = (u_2) this.target;
                holder.c.setAlpha(alpha);
                holder.d.setAlpha(alpha);
                holder.s.invalidate();
                return;
            default:
                ((d0) this.target).m = animator.getAnimatedFraction();
                return;
        }
    }
}
