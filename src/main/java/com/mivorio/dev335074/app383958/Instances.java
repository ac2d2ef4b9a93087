/*
 * A stateless singleton created on first access to InstanceHolder.INSTANCE.
 */
package com.mivorio.dev335074.app383958;

public final class Instances {
  static final class InstanceHolder {
    public final static Instances INSTANCE = new Instances();
  }

  private Instances() {}
}
