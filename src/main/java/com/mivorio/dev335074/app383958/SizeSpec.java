package com.mivorio.dev335074.app383958;

/**
 * Supplies a size along with a fallback default size.
 */
public abstract interface SizeSpec
{
  public abstract int getDefaultSize();
  
  public abstract int getSize();
}
