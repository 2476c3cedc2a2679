/*
 * Runs onSuccess when the dismissal intent carries a true accepted-TOS flag, and runs onError
 * otherwise.
 */
package app.onboarding.flow

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import timber.log.Timber

class TosDismissListener(
    val onError: MNAction,
    val onSuccess: MNAction
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent) {
        // A missing extra reads as false, so a dismissal without the flag counts as not accepted.
        if (!intent.getBooleanExtra("Key::accepted_tos", false)) {
            Timber.e("Terms of Service has not been accepted")
            onError.run()
        } else {
            onSuccess.run()
        }
    }
}
