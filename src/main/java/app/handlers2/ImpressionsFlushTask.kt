package app.handlers2

import com.syrino.android.app.analytics.ImpressionsTracker

/**
 * The hourly timer task of ImpressionsTracker.resume: sends the impressions still pending.
 */
class ImpressionsFlushTask : Runnable {
    override fun run() {
        ImpressionsTracker.getInstance().flushImpressions()
    }
}
