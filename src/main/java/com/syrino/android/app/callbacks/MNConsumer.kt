package com.syrino.android.app.callbacks

/**
 * Callback taking one value. Implementations write acceptThrows; callers use accept, which lets
 * any exception from acceptThrows propagate to the caller.
 */
fun interface MNConsumer<in T> {

    @Throws(Exception::class)
    fun acceptThrows(t: T)

    fun accept(t: T) {
        acceptThrows(t)
    }
}
