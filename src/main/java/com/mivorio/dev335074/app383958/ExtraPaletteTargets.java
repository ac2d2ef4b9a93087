package com.mivorio.dev335074.app383958;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets besides Palette's six: a vibrant and a muted one for each of four lightness
 * bands (very light, between light and normal, between normal and dark, very dark).
 */
public final class ExtraPaletteTargets
{
  /**
   * Neighbouring bands share edges (0.8, 0.45 to 0.55, and 0.2), so one swatch can fit two
   * targets.
   */
  public static final Target FIRST = build(0.8f, 0.9f, 1f, true);
  public static final Target SECOND = build(0.8f, 0.9f, 1f, false);
  public static final Target THIRD = build(0.45f, 0.62f, 0.8f, true);
  public static final Target FOURTH = build(0.45f, 0.62f, 0.8f, false);
  public static final Target FIFTH = build(0.2f, 0.38f, 0.55f, true);
  public static final Target SIXTH = build(0.2f, 0.38f, 0.55f, false);
  public static final Target SEVENTH = build(0f, 0.1f, 0.2f, true);
  public static final Target EIGHTH = build(0f, 0.1f, 0.2f, false);

  private ExtraPaletteTargets()
  {
  }

  /**
   * Vibrant targets need saturation of at least 0.35, aiming at 1. Muted ones allow at most 0.4,
   * aiming at 0.3.
   */
  private static Target build(float minimumLightness, float targetLightness, float maximumLightness, boolean vibrant)
  {
    Target.Builder builder = new Target.Builder()
        .setMinimumLightness(minimumLightness)
        .setTargetLightness(targetLightness)
        .setMaximumLightness(maximumLightness);
    // Saturation as Palette's own vibrant and muted targets set it
    return vibrant
        ? builder.setMinimumSaturation(0.35f).setTargetSaturation(1f).build()
        : builder.setTargetSaturation(0.3f).setMaximumSaturation(0.4f).build();
  }
}
