/*
 * Holds a caller-given size beside a fixed default of 29, and returns both read-only through the
 * SizeSpec getters.
 */
package com.mivorio.dev335074.app383958;

public class DefaultSizeSpec
  implements SizeSpec
{
  protected final int defaultSize = 29;
  protected final int size;
  
  public DefaultSizeSpec(int size)
  {
    this.size = size;
  }
  
  @Override
  public final int getDefaultSize()
  {
    return defaultSize;
  }
  
  @Override
  public final int getSize()
  {
    return size;
  }
}
