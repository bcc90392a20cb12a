/*
 * Watches a fading layout on each pre-draw pass and calls the host's revealFragment once the
 * layout reaches half opacity while fading in; it removes itself in either outcome.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;

public final class AlphaPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   public final TransitionHolder holder;
   /**
    * Holds the alpha from the previous pass, starting with the value at construction; an alpha
    * lower than this means the layout is fading out.
    */
   public float lastAlpha;

   public AlphaPreDrawListener(TransitionHolder holder) {
      this.holder = holder;
      this.lastAlpha = holder.layout.getAlpha();
   }

   @Override
   public final boolean onPreDraw() {
      View layout = holder.layout;
      float alpha = layout.getAlpha();
      // Stop watching once the fade reverses; reveal the fragment once it is half visible
      if (this.lastAlpha > alpha) {
         layout.getViewTreeObserver().removeOnPreDrawListener(this);
      } else {
         if (alpha >= 0.5F) {
            layout.getViewTreeObserver().removeOnPreDrawListener(this);
            holder.host.revealFragment(holder.fragment);
         }

         this.lastAlpha = alpha;
      }

      // Returning true lets the current frame draw.
      return true;
   }
}
