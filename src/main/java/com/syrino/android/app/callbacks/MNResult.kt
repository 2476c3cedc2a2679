package com.syrino.android.app.callbacks

/**
 * Callback with no argument that returns a value; used with MNCallback.safeInvoke and a fallback.
 */
fun interface MNResult<out R> {
    fun run(): R
}
