/*
 * A Glide target that treats the loaded resource as a Palette and hands it to an
 * OnPaletteReadyListener, drawing nothing itself. getSize reports the fixed dimensions set in the
 * private constructor. The clear and failure callbacks only defer to BaseTarget, so the listener
 * is called only on success.
 */
package com.mivorio.dev335074.app383958;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget
  extends BaseTarget
{
  /**
   * May be null, in which case a ready palette is dropped.
   */
  OnPaletteReadyListener callback;
  private final int targetHeight;
  private final int targetWidth;
  
  public PaletteTarget(OnPaletteReadyListener listener)
  {
    // Both dimensions start at Integer.MIN_VALUE, Glide's Target.SIZE_ORIGINAL, so Glide is asked
    // for the original size.
    this(listener, (byte)0);
  }
  
  /**
   * The byte parameter only separates this constructor's signature from the public one.
   */
  private PaletteTarget(OnPaletteReadyListener listener, byte ignored)
  {
    callback = listener;
    targetWidth = Integer.MIN_VALUE;
    targetHeight = Integer.MIN_VALUE;
  }
  
  @Override
  public final void onLoadCleared(Drawable drawable)
  {
    super.onLoadCleared(drawable);
  }
  
  @Override
  public final void getSize(SizeReadyCallback sizeCallback)
  {
    // Integer.MIN_VALUE on both sides counts as valid, so with the values set here the exception
    // is not thrown.
    boolean valid = Util.isValidDimensions(targetWidth, targetHeight);
    if (!valid)
    {
      throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: "
          + targetWidth + " and height: " + targetHeight + ", either provide dimensions in the constructor or call override()");
    }
    sizeCallback.onSizeReady(targetWidth, targetHeight);
  }
  
  @Override
  public final void onLoadFailed(Exception exception, Drawable drawable)
  {
    super.onLoadFailed(exception, drawable);
  }
  
  @Override
  public final void onResourceReady(Object resource, GlideAnimation animation)
  {
    // If the request decodes to anything but a Palette, this cast throws a ClassCastException.
    Palette palette = (Palette)resource;
    if (callback != null)
    {
      callback.onPaletteReady(palette);
    }
  }
}
