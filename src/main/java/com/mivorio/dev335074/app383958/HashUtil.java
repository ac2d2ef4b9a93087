package com.mivorio.dev335074.app383958;

import java.util.Arrays;

/**
 * Hash codes for hashCode methods.
 */
final class HashUtil
{
  private HashUtil()
  {
  }

  /**
   * Combines the seed with the values in their order; null values and a null array are allowed.
   */
  static int hash(int seed, Object[] values)
  {
    // Example: seed 7 with a null array gives 7 * 31 + 0 = 217.
    return seed * 31 + Arrays.hashCode(values);
  }
}
