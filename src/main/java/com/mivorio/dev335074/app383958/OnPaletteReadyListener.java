package com.mivorio.dev335074.app383958;

import android.support.v7.graphics.Palette;

/**
 * Receives the palette a PaletteTarget was given by Glide.
 */
public interface OnPaletteReadyListener
{
  /**
   * Gets the palette once Glide's load has produced it.
   */
  void onPaletteReady(Palette palette);
}
