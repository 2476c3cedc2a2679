package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * Callback taking one value. Implementations write acceptThrows; callers use accept, which lets
 * any exception from acceptThrows propagate to the caller.
 */
fun interface MNConsumer<in T> : Serializable {

    @Throws(Exception::class)
    fun acceptThrows(t: T)

    fun accept(t: T) {
        acceptThrows(t)
    }

    operator fun invoke(t: T) = accept(t)

    fun invokeWith(t: T) = accept(t)
}
