package com.mivorio.dev335074.app383958;

import java.util.Arrays;

public final class ItemArray implements ItemStore
{
  /**
   * size is one past the highest index ever given a non-null item; it never shrinks.
   */
  private int size;
  private Item[] items;
  private int capacity;

  /**
   * Default constructor to set the items array up with a default capacity of 10.
   */
  public ItemArray()
  {
    this(10);
  }

  /**
   * Constructor used to set the items array up with a user defined capacity.
   * The array will be allocated with this capacity the first time an item is
   * added to the array.
   *
   * @param initialCapacity the number of elements that this array can hold.
   */
  public ItemArray(int initialCapacity)
  {
    // No check is made on the value; a capacity of 0 or less makes set ignore every index.
    capacity = initialCapacity;
  }

  @Override
  public final Item get(int index)
  {
    Item item = null;
    // Out-of-range indexes and a still-unallocated array return null instead of throwing.
    if (index >= 0 && index < size && items != null) {
      item = items[index];
    }
    return item;
  }

  @Override
  public final void set(int index, Item item)
  {
    // Indexes at or beyond capacity are ignored; the array never grows.
    if (index >= 0 && index < capacity) {
      if (items == null) {
        items = new Item[capacity];
      }
      items[index] = item;
      // Storing null never lowers size, so nulls can appear inside the range that toString prints.
      if (item != null && index >= size) {
        size = index + 1;
      }
    }
  }

  @Override
  public final boolean equals(Object o)
  {
    boolean isEqual;

    if (o == this) {
      isEqual = true;
    } else if (o == null) {
      isEqual = false;
    } else if (!getClass().equals(o.getClass())) {
      isEqual = false;
    } else {
      ItemArray data = (ItemArray) o;
      isEqual = EqualsUtil.equal(size, data.size) &&
          Arrays.equals(items, data.items);
    }
    return isEqual;
  }

  @Override
  public final int hashCode()
  {
    return HashUtil.hash(size + 851, items);
  }

  @Override
  public final String toString()
  {
    String string;

    string = getClass().getName() + "{";
    for (int i = 0; i < size; i++) {
      if (i > 0) {
        string += ", ";
      }
      if (items[i] == null) {
        string += (i + ":null");
      } else {
        string += (i + ":" + items[i].toString());
      }
    }
    string += "}";

    return string;
  }
}
