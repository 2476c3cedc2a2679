/*
 * Holds two public final values; it serializes only when both values are serializable.
 */
package com.syrino.android.app.callbacks;

import java.io.Serializable;

/**
 * Serializable pair of two values.
 */
public class MNPair<F, S> implements Serializable {
  public final F first;
  public final S second;

  public MNPair(F first, S second) {
    this.first = first;
    this.second = second;
  }
}
