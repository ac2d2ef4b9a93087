/*
 * Contract for an int default size and an int current size.
 */
package com.mivorio.dev335074.app383958;

public interface SizeSpec
{
  int getDefaultSize();
  
  int getSize();
}
