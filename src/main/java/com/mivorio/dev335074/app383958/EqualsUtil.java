package com.mivorio.dev335074.app383958;

/**
 * Field comparisons for equals methods.
 */
final class EqualsUtil
{
  private EqualsUtil()
  {
  }

  /**
   * Plain int comparison, with no boxing.
   */
  static boolean equal(int first, int second)
  {
    return first == second;
  }
}
