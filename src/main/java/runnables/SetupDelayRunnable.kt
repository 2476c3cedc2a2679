package runnables

import android.view.View

/**
 * Runnable posted by HorizontalListView (mode 5) while its scroller still has motion left: lays the
 * list out again, which moves it on by the next scroll step.
 */
class SetupDelayRunnable(val target: Any, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            5 -> (target as View).requestLayout()
        }
    }
}
