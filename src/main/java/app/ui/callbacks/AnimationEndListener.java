/*
 * Performs end-of-animation cleanup chosen by kind. Kinds 0 and 1 run a stored runnable, then
 * remove the finished animator from the transition host's set and clear its animating flag when
 * the set is empty. Kind 2 removes outline clipping and a background, and any other kind removes a
 * view from a ViewControllerHolder.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import org.ralvatia.android.ui.viewcontrollers.ViewControllerHolder;

public final class AnimationEndListener extends AnimatorListenerAdapter {
   public final int kind;
   public final Object primary;
   public final Object secondary;

   /**
    * The first argument is stored as secondary and the second as primary.
    */
   public AnimationEndListener(Object secondary, Object primary, int kind) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
   }

   /**
    * Fixes kind 2, with the layout as primary and the view as secondary.
    */
   public AnimationEndListener(FrameLayout layout, View view) {
      this.kind = 2;
      this.primary = layout;
      this.secondary = view;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      if (kind != 0) {
         if (kind != 1) {
            if (kind != 2) {
               ((ViewControllerHolder) secondary).views.remove((View) primary);
            } else {
               View layout = (FrameLayout) primary;
               layout.setOutlineProvider(null);
               layout.setClipToOutline(false);
               ((View) secondary).setBackground(null);
            }
         } else {
            ((AnimationRunnable) primary).run();
            // Kind 1 takes the host directly from secondary, while kind 0 reaches it through a
            // TransitionHolder.
            TransitionHost host = (TransitionHost) secondary;
            host.animators.remove(animator);
            if (host.animators.isEmpty()) {
               host.animating = false;
            }
         }
      } else {
         ((TaskRunnable) primary).run();
         TransitionHost host = ((TransitionHolder) secondary).host;
         host.animators.remove(animator);
         if (host.animators.isEmpty()) {
            host.animating = false;
         }
      }
   }
}
