/*
 * Forwards every uncaught exception to MBApplication.handleUncaughtException for reporting or
 * exit.
 */
package com.syrino.android.contexts

class UncaughtHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        MBApplication.handleUncaughtException(thread, exception)
    }
}
