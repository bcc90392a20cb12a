/*
 * Moves the tab indicator between two tabs with eased edges. The edge moving toward the new tab
 * follows sine, which starts fast; the other edge follows one minus cosine, which starts slow. The
 * indicator therefore stretches first and shrinks later. The vertical bounds are kept as they are.
 */
package app.tabs.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.listeners.ServerLinks;

import org.ralvatia.android.ui.tabs.TabLayout;

public final class CurvedTabIndicator extends TabIndicatorBase {
    @Override
    public final void applyIndicatorBounds(TabLayout layout, View fromTab, View toTab, float fraction, Drawable indicator) {
        RectF fromTabBounds = TabIndicatorBase.getTabBounds(layout, fromTab);
        RectF toTabBounds = TabIndicatorBase.getTabBounds(layout, toTab);
        float leftCurve;
        float rightCurve;
        // Maps fraction 0 to 1 onto 0 to pi/2. At fraction 0.5, sine gives about 0.707 and one
        // minus cosine about 0.293.
        double radians = (Math.PI * fraction) / 2.0d;
        if (fromTabBounds.left < toTabBounds.left) {
            leftCurve = (float) (1.0d - Math.cos(radians));
            rightCurve = (float) Math.sin(radians);
        } else {
            leftCurve = (float) Math.sin(radians);
            rightCurve = (float) (1.0d - Math.cos(radians));
        }
        indicator.setBounds(ServerLinks.lerp((int) fromTabBounds.left, leftCurve, (int) toTabBounds.left), indicator.getBounds().top, ServerLinks.lerp((int) fromTabBounds.right, rightCurve, (int) toTabBounds.right), indicator.getBounds().bottom);
    }

    public CurvedTabIndicator(int kind) {
        super(kind);
    }
}
