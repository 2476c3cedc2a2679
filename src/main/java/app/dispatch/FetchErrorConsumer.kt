/*
 * Receives a `CommandError`, logs it with a message specific to its branch, and reports to
 * `callback`. Every branch casts its argument to `CommandError`. The callback receives `false` for
 * indexes 0 and 2, a sign-up failure result for index 1, and the raw error for any other index.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/**
 * Serializable error consumer; [caseIndex] selects how the error is logged and reported to [callback].
 */
class FetchErrorConsumer(
    val caseIndex: Int,
    val callback: MNConsumer<Any?>
) : MNConsumer<Any?>, java.io.Serializable {
    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            // --- #0: App ---
            0 -> {
                val error = t as CommandError
                // Logged at debug level, while indexes 1 and 2 log at error level.
                Timber.d("Initial Fetch Failed: " + error.message)
                MNCallback.safeInvoke(callback, false)
            }
            // --- #1: AppSession ---
            1 -> {
                val error = t as CommandError
                Timber.e("Failed to create user from token credentials: " + error.message)
                // The error is wrapped in a sign-up failure result rather than passed on as is.
                MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(error, true))
            }
            // --- #2: Conversation ---
            2 -> {
                val error = t as CommandError
                Timber.e("Could not fetch existing member conversation: " + error.message)
                MNCallback.safeInvoke(callback, false)
            }
            // --- default: PaymentUtils ---
            else -> {
                val error = t as CommandError
                // Uses a `%s` placeholder instead of string concatenation.
                Timber.d("Could not fetch full bundle: %s", error.message)
                MNCallback.safeInvoke(callback, error)
            }
        }
    }
}
