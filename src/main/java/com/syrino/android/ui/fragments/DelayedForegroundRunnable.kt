/*
 * Wraps a task so that it runs only if the fragment is resumed when the delay ends. Otherwise, or
 * when the task is null, it logs a warning.
 */
package com.syrino.android.ui.fragments

import timber.log.Timber

class DelayedForegroundRunnable(
    val fragment: MBFragment,
    val task: Runnable?,
    val delayMillis: Long
) : Runnable {

    override fun run() {
        val isForeground = fragment.resumed
        if (isForeground && task != null) {
            task.run()
        } else {
            Timber.w("Canceled runWithDelay $task, delay: $delayMillis, isForeground? $isForeground")
        }
    }
}
