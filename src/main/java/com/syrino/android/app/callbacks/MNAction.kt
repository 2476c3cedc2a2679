package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * Callback with no argument. Implementations write runThrows; callers use run, which lets any
 * exception from runThrows propagate to the caller.
 */
fun interface MNAction : Serializable {

    @Throws(Exception::class)
    fun runThrows()

    fun run() {
        runThrows()
    }

    operator fun invoke() = run()
}
