package com.syrino.android.app.callbacks

/**
 * Callback with no argument. Implementations write runThrows; callers use run, which lets any
 * exception from runThrows propagate to the caller.
 */
fun interface MNAction {

    @Throws(Exception::class)
    fun runThrows()

    fun run() {
        runThrows()
    }
}
