package com.syrino.android.app.callbacks

/**
 * Callback taking four values.
 */
fun interface MNQuadConsumer<in T1, in T2, in T3, in T4> {
    fun accept(t1: T1, t2: T2, t3: T3, t4: T4)
}
