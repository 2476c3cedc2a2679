/*
 * Handles a failed CommandError by logging a warning and then invoking the stored completion
 * action through MNCallback.safeInvoke. A selector of 0 logs the archive message, and any other
 * value logs the un-cheer message.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Logs a failed request and then runs [onComplete]; [selector] picks the message.
 */
class ArchiveFailureConsumer(
    @JvmField val selector: Int,
    @JvmField val onComplete: MNAction
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        when (selector) {
            0 -> {
                Timber.w("Failed to archive conversation: ${error.message}")
                // Completion runs after the warning in both branches, so the caller is notified
                // even though the request failed.
                MNCallback.safeInvoke(onComplete)
            }
            else -> {
                Timber.w("Un-Cheer Failed: ${error.message}")
                MNCallback.safeInvoke(onComplete)
            }
        }
    }
}
