/*
 * A one-argument function that returns a result; MNCallback.safeInvoke calls it with a fallback.
 */
package com.syrino.android.app.callbacks;

public interface MNResponder<R, T1> {
  R accept(T1 t1);
}
