package com.mivorio.dev335074.app383958;

/**
 * A value held by an ItemStore; two items are equal when their values are.
 */
public final class Item
{
  private final String value;

  public Item(String value)
  {
    this.value = value;
  }

  @Override
  public final boolean equals(Object o)
  {
    // A null value equals only another Item holding null, and both hash to 0.
    return o instanceof Item && java.util.Objects.equals(value, ((Item) o).value);
  }

  @Override
  public final int hashCode()
  {
    return java.util.Objects.hashCode(value);
  }

  @Override
  public final String toString()
  {
    return String.valueOf(value);
  }
}
