/*
 * Null-tolerant invokers for the callback interfaces, with one overload per arity, so callers can
 * pass optional callbacks without writing their own null checks.
 */
package com.syrino.android.app.callbacks;

/**
 * Invokes a callback only when it is not null. The result-returning variants return the given fallback
 * when the callback is null.
 */
public class MNCallback {

  public static void safeInvoke(MNAction action) {
    if(action != null) action.run();
  }

  public static <T> void safeInvoke(MNConsumer<T> consumer, T t) {
    if(consumer != null) consumer.accept(t);
  }

  public static <T1, T2> void safeInvoke(MNBiConsumer<T1, T2> consumer, T1 t1, T2 t2) {
    if(consumer != null) consumer.accept(t1, t2);
  }

  public static <T1, T2, T3> void safeInvoke(MNTriConsumer<T1, T2, T3> consumer, T1 t1, T2 t2, T3 t3) {
    if(consumer != null) consumer.accept(t1, t2, t3);
  }

  public static <T1, T2, T3, T4> void safeInvoke(MNQuadConsumer<T1, T2, T3, T4> consumer, T1 t1, T2 t2, T3 t3, T4 t4) {
    if(consumer != null) consumer.accept(t1, t2, t3, t4);
  }

  /**
   * The fallback is returned only when the callback is null; a non-null callback's result is
   * returned as is, even when it is null. Example: safeInvoke(null, 5) gives 5, but a callback
   * that returns null gives null.
   */
  public static <R> R safeInvoke(MNResult<R> result, R fallback) {
    R safety = fallback;
    if(result != null) safety = result.run();
    return safety;
  }

  /**
   * The caller evaluates the arguments and the fallback before the null check, so building them
   * costs the same even when the callback is absent.
   */
  public static <R, T> R safeInvoke(MNResponder<R, T> responder, T t, R fallback) {
    R safety = fallback;
    if(responder != null) safety = responder.accept(t);
    return safety;
  }

  public static <R, T1, T2> R safeInvoke(MNBiResponder<R, T1, T2> responder, T1 t1, T2 t2, R fallback) {
    R safety = fallback;
    if(responder != null) safety = responder.accept(t1, t2);
    return safety;
  }

  public static <R, T1, T2, T3> R safeInvoke(MNTriResponder<R, T1, T2, T3> responder, T1 t1, T2 t2, T3 t3, R fallback) {
    R safety = fallback;
    if(responder != null) safety = responder.accept(t1, t2, t3);
    return safety;
  }
}
