/*
 * Runs a callback on the UI thread once a delay has passed, restarting the countdown from zero on
 * every run call.
 */
package com.syrino.android.app.callbacks

import android.os.CountDownTimer
import com.syrino.android.app.managers.AppUtil

class MNDelayed(delay: Long, val callback: () -> Unit) {
    /**
     * The tick interval equals the delay, so onTick has nothing to do and only onFinish matters.
     */
    private val timer = object : CountDownTimer(delay, delay) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            AppUtil.runOnUiThread(callback)
        }
    }

    fun run() {
        // Cancelling first makes a repeated run restart the full delay instead of letting an
        // earlier countdown fire.
        timer.cancel()
        timer.start()
    }

    fun cancel() {
        timer.cancel()
    }
}
