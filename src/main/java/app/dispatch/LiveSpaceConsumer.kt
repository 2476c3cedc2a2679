/*
 * Routes a single result to `callback` by `caseIndex`. Index 0 passes a `CommandError` to
 * `AppConfig`, index 1 wraps received live-space data, and any other index logs the error and
 * forwards it. Each branch casts its argument, so a mismatched type throws ClassCastException.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.LiveSpaceData
import timber.log.Timber

/**
 * Serializable consumer; [caseIndex] selects which callback body forwards to [callback].
 */
class LiveSpaceConsumer(
    val caseIndex: Int,
    val callback: MNConsumer<Any?>
) : MNConsumer<Any?>, java.io.Serializable {
    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            // --- #0: AppConfig ---
            0 -> {
                val error = t as CommandError
                // Failure handling is left to `AppConfig.handleFetchFailure`, which is given the
                // callback.
                AppConfig.handleFetchFailure(callback, error)
            }
            // --- #1: LiveSpace ---
            1 -> {
                val data = t as LiveSpaceData
                // The callback receives a new `LiveSpaceImpl` built from the data, not the raw
                // data.
                callback.accept(LiveSpaceImpl(data))
            }
            // --- default: User ---
            else -> {
                val error = t as CommandError
                Timber.e("Failed to save user data: " + error.message)
                MNCallback.safeInvoke(callback, error)
            }
        }
    }
}
