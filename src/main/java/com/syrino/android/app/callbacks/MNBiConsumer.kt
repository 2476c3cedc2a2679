package com.syrino.android.app.callbacks

/**
 * Callback taking two values.
 */
fun interface MNBiConsumer<in T1, in T2> {
    fun accept(t1: T1, t2: T2)

    fun invokeWith(t1: T1, t2: T2) = accept(t1, t2)
}
