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
  private static final Map<String, android.support.v7.d.c> swatchesByKey = new HashMap<>();
  android.support.v7.d.b palette;
  
  static
  {
    // Every target shares one map, so two targets with identical settings would produce the same
    // key and the later put replaces the earlier one.
    swatchesByKey.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
    swatchesByKey.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
    swatchesByKey.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
    swatchesByKey.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
    swatchesByKey.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
    swatchesByKey.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.FIRST), ExtraPaletteTargets.FIRST);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.SECOND), ExtraPaletteTargets.SECOND);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.THIRD), ExtraPaletteTargets.THIRD);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.FOURTH), ExtraPaletteTargets.FOURTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.FIFTH), ExtraPaletteTargets.FIFTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.SIXTH), ExtraPaletteTargets.SIXTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.SEVENTH), ExtraPaletteTargets.SEVENTH);
    swatchesByKey.put(swatchKey(ExtraPaletteTargets.EIGHTH), ExtraPaletteTargets.EIGHTH);
  }
  
  public PaletteSwatchKeys(android.support.v7.d.b palette)
  {
    this.palette = palette;
  }
  
  // Builds a lookup key from the target's exclusivity flag and its tuning values
  private static String swatchKey(android.support.v7.d.c target)
  {
    // Key order is the flag j, then i[2], i[1], h[0..2], i[0], g[0..2], joined by underscores;
    // changing this order changes every key.
    StringBuilder builder = new StringBuilder();
    builder.append(target.j);
    builder.append("_").append(target.i[2]);
    builder.append("_").append(target.i[1]);
    builder.append("_").append(target.h[0]);
    builder.append("_").append(target.h[1]);
    builder.append("_").append(target.h[2]);
    builder.append("_").append(target.i[0]);
    builder.append("_").append(target.g[0]);
    builder.append("_").append(target.g[1]);
    builder.append("_").append(target.g[2]);
    return builder.toString();
  }
}
