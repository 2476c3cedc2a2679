/*
 * Passes each dismissal result unchanged to the wrapped listener and does nothing else.
 */
package app.onboarding.flow

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener

class DismissForwardListener(
    val dismissListener: OnDialogDismissListener
) : OnDialogDismissListener {
    override fun onDismiss(result: Intent) {
        dismissListener.onDismiss(result)
    }
}
