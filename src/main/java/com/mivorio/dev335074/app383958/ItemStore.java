/*
 * An index-based contract for reading and writing Item values, implemented by ItemArray.
 */
package com.mivorio.dev335074.app383958;

public interface ItemStore
{
  Item get(int index);

  void set(int index, Item item);
}
