package com.syrino.android.app.callbacks

/**
 * Two-argument callback that returns a value; used with MNCallback.safeInvoke and a fallback.
 */
fun interface MNBiResponder<out R, in T1, in T2> {
    fun accept(t1: T1, t2: T2): R
}
