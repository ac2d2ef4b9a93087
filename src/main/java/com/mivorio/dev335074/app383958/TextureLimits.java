package com.mivorio.dev335074.app383958;

/**
 * The largest bitmap a hardware canvas can draw, recorded by MaxTextureSizeLinearLayout; 0 until
 * its first hardware-accelerated draw.
 */
public final class TextureLimits
{
  /**
   * 0 means not yet known, not that there is no limit.
   */
  public static int maxWidth;
  public static int maxHeight;

  private TextureLimits()
  {
  }
}
