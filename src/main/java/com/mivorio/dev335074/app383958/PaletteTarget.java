package com.mivorio.dev335074.app383958;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b.a;

/**
 * Glide target that hands the decoded palette to a listener instead of drawing anything.
 */
public final class PaletteTarget
  extends a
{
  OnPaletteReadyListener callback;
  private final int targetHeight;
  private final int targetWidth;
  
  public PaletteTarget(OnPaletteReadyListener listener)
  {
    // Both dimensions start at Integer.MIN_VALUE, so getting the size fails unless that value
    // passes Glide's size check.
    this(listener, (byte)0);
  }
  
  private PaletteTarget(OnPaletteReadyListener listener, byte ignored)
  {
    callback = listener;
    targetWidth = Integer.MIN_VALUE;
    targetHeight = Integer.MIN_VALUE;
  }
  
  @Override
  public final void a(Drawable drawable)
  {
    super.a(drawable);
  }
  
  @Override
  public final void a(com.bumptech.glide.f.b.g sizeCallback)
  {
    // Glide accepts only positive sizes or its original-size marker; anything else throws here
    // before the size callback runs.
    boolean valid = com.bumptech.glide.h.h.a(targetWidth, targetHeight);
    if (!valid)
    {
      throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: "
          + targetWidth + " and height: " + targetHeight + ", either provide dimensions in the constructor or call override()");
    }
    sizeCallback.a(targetWidth, targetHeight);
  }
  
  @Override
  public final void a(Exception exception, Drawable drawable)
  {
    super.a(exception, drawable);
  }
  
  @Override
  public final void a(Object resource, com.bumptech.glide.f.a.c animation)
  {
    // The loaded resource is assumed to be a palette; any other type throws ClassCastException.
    android.support.v7.d.b palette = (android.support.v7.d.b)resource;
    // A null listener quietly discards the palette.
    if (callback != null)
    {
      callback.onPaletteReady(palette);
    }
  }
}
