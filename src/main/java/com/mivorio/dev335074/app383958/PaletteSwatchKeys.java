package com.mivorio.dev335074.app383958;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a string built from each palette target's settings back to that target, so a target can be
 * recovered from its key.
 */
final class PaletteSwatchKeys
implements Serializable
{
  private static final Map<String, android.support.v7.graphics.Target> swatchesByKey = new HashMap<>();
  android.support.v7.graphics.Palette palette;
  
  static
  {
    // Every target shares one map, so two targets with identical settings would produce the same
    // key and the later put replaces the earlier one.
    swatchesByKey.put(swatchKey(android.support.v7.graphics.Target.VIBRANT), android.support.v7.graphics.Target.VIBRANT);
    swatchesByKey.put(swatchKey(android.support.v7.graphics.Target.LIGHT_VIBRANT), android.support.v7.graphics.Target.LIGHT_VIBRANT);
    swatchesByKey.put(swatchKey(android.support.v7.graphics.Target.DARK_VIBRANT), android.support.v7.graphics.Target.DARK_VIBRANT);
    swatchesByKey.put(swatchKey(android.support.v7.graphics.Target.MUTED), android.support.v7.graphics.Target.MUTED);
    swatchesByKey.put(swatchKey(android.support.v7.graphics.Target.DARK_MUTED), android.support.v7.graphics.Target.DARK_MUTED);
    swatchesByKey.put(swatchKey(android.support.v7.graphics.Target.LIGHT_MUTED), android.support.v7.graphics.Target.LIGHT_MUTED);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.FIRST), ExtraPaletteTargets.FIRST);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.SECOND), ExtraPaletteTargets.SECOND);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.THIRD), ExtraPaletteTargets.THIRD);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.FOURTH), ExtraPaletteTargets.FOURTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.FIFTH), ExtraPaletteTargets.FIFTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.SIXTH), ExtraPaletteTargets.SIXTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.SEVENTH), ExtraPaletteTargets.SEVENTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.EIGHTH), ExtraPaletteTargets.EIGHTH);
  }
  
  public PaletteSwatchKeys(android.support.v7.graphics.Palette palette)
  {
    this.palette = palette;
  }
  
  // Builds a lookup key from the target's exclusivity flag and its tuning values
  private static String swatchKey(android.support.v7.graphics.Target target)
  {
    // Key order is the exclusive flag, population and lightness weights, lightness min/target/max,
    // saturation weight, saturation min/target/max, joined by underscores; changing it changes every key.
    StringBuilder builder = new StringBuilder();
    builder.append(target.isExclusive());
    builder.append("_").append(target.getPopulationWeight());
    builder.append("_").append(target.getLightnessWeight());
    builder.append("_").append(target.getMinimumLightness());
    builder.append("_").append(target.getTargetLightness());
    builder.append("_").append(target.getMaximumLightness());
    builder.append("_").append(target.getSaturationWeight());
    builder.append("_").append(target.getMinimumSaturation());
    builder.append("_").append(target.getTargetSaturation());
    builder.append("_").append(target.getMaximumSaturation());
    return builder.toString();
  }
}
