/*
 * Builds, once at class load, a static table from a string describing a palette Target's tuning to
 * that Target. It covers the six standard Palette targets and eight from ExtraPaletteTargets. The
 * key is the underscore-joined output of swatchKey, so two targets with identical tuning share one
 * key and the later put replaces the earlier one. Instances only wrap a Palette, and the class is
 * marked Serializable.
 */
package com.mivorio.dev335074.app383958;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class PaletteSwatchKeys
implements Serializable
{
  /**
   * Filled only in the static block below through fourteen puts; nothing else in the class adds to
   * it.
   */
  private static final Map<String, Target> swatchesByKey = new HashMap<>();
  /**
   * Package-visible and set only by the constructor.
   */
  Palette palette;
  
  static
  {
    // Put order matters only on key collisions, where the later target overwrites the earlier one.
    swatchesByKey.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
    swatchesByKey.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
    swatchesByKey.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
    swatchesByKey.put(swatchKey(Target.MUTED), Target.MUTED);
    swatchesByKey.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
    swatchesByKey.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.FIRST), ExtraPaletteTargets.FIRST);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.SECOND), ExtraPaletteTargets.SECOND);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.THIRD), ExtraPaletteTargets.THIRD);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.FOURTH), ExtraPaletteTargets.FOURTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.FIFTH), ExtraPaletteTargets.FIFTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.SIXTH), ExtraPaletteTargets.SIXTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.SEVENTH), ExtraPaletteTargets.SEVENTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.EIGHTH), ExtraPaletteTargets.EIGHTH);
  }
  
  public PaletteSwatchKeys(Palette palette)
  {
    this.palette = palette;
  }
  
  // Builds a lookup key from the target's exclusivity flag and its tuning values
  private static String swatchKey(Target target)
  {
    // Key order is the exclusive flag, population and lightness weights, lightness min/target/max,
    // saturation weight, saturation min/target/max, joined by underscores; changing it changes every key.
    StringBuilder builder = new StringBuilder();
    // Booleans append as true or false, and the float values use Java's default float text. For
    // example, an exclusive target whose values are all 0.5 keys as true_0.5_0.5 and so on through
    // ten fields.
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
