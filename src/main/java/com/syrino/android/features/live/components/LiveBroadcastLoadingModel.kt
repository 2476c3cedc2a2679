/*
 * Holds the settings for a live-broadcast loading component: a mode, a countdown length, an end
 * message, a message list, two timing values and two optional callbacks for callers to set.
 */
package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.time.Duration
import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class LiveBroadcastLoadingModel : BaseComponentModel<LiveBroadcastLoadingModel>() {
    /**
     * Source-retained marker whose companion holds the two integer values that loadingMode takes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LoadingMode {
        companion object {
            const val INFINITE = 0
            const val COUNTDOWN = 1
        }
    }

    var onLoadingFinishes: MNAction? = null
    var onMessagesRoundComplete: MNAction? = null

    /**
     * The default of 0 matches LoadingMode.INFINITE.
     */
    var loadingMode: Int = 0
    var endMessage: String = String.empty()
    var countDownSeconds: Long = 3

    var messageFrequencyMillis: Long = 0
    var endMessageMillis: Long = 0

    var messagesList: List<String> = ArrayList()

    init {
        // Both timings come from the configured countdown interval, so endMessageMillis equals
        // messageFrequencyMillis unless a caller overrides it.
        messageFrequencyMillis = Duration.secondsToMilliseconds(AppConfig.getCountdownInternalSeconds())
        endMessageMillis = messageFrequencyMillis
    }
}
