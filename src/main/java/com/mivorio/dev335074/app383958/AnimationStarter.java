/*
 * A Runnable that starts a stored Animation on a weakly held view. It skips the start if the view
 * has been collected, the animation is null, or the view is GONE.
 */
package com.mivorio.dev335074.app383958;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
  private final WeakReference<View> viewRef;
  private final Animation animation;

  public AnimationStarter(View view, Animation anim)
  {
    viewRef = new WeakReference<View>(view);
    animation = anim;
  }

  @Override
  public final void run()
  {
    @SuppressWarnings("ConstantConditions")
    View view = viewRef.get();
    if (view != null &&
        animation != null &&
        view.getVisibility() != View.GONE) {
      view.startAnimation(animation);
    }
  }
}
