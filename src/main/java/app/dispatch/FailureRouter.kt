/*
 * Handles a failed command: caseIndex picks how the CommandError received in acceptThrows is
 * logged and turned into a result for the wrapped callback. Indexes 0 to 2 have their own
 * handling. Any other index goes through ConsumerUtil.acceptChecked.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError

import java.io.Serializable
import java.util.ArrayList

import timber.log.Timber

/**
 * Error callback whose handling is chosen by [caseIndex]; each case reports
 * the failure to [callback].
 */
@Suppress("UNCHECKED_CAST")
class FailureRouter(
    @JvmField val caseIndex: Int,
    @JvmField val callback: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when (caseIndex) {
            // The error is wrapped in a sign-up failure result instead of being passed on as it
            // is.
            0 -> { val error = o as CommandError; Timber.w("Failed to create a user token from the token credentials!"); MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(error, true)) }
            1 -> { val error = o as CommandError; Timber.e("Could not save post: " + error.message); MNCallback.safeInvoke(callback, error) }
            // A failed bundle fetch is reported as an empty list
            2 -> { val error = o as CommandError; Timber.w("Could not obtain bundle list: %s", error.message); callback.accept(ArrayList<Any>()) }
            else -> { val error = o as CommandError; ConsumerUtil.acceptChecked(callback, "\$onFailure", error, "error", error) }
        }
    }

}
