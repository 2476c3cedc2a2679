package com.syrino.android.app.callbacks

/**
 * Three-argument callback that returns a value; used with MNCallback.safeInvoke and a fallback.
 */
fun interface MNTriResponder<out R, in T1, in T2, in T3> {
    fun accept(t1: T1, t2: T2, t3: T3): R
}
