/*
 * Runs a cancel action when a dialog closes, reading two flags that the dialog's other callbacks
 * share by reference.
 */
package app.actions10

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnDialogDismissListener
import kotlin.jvm.internal.Ref

class CancelOnDismissListener(val cancelled: Ref.BooleanRef, val itemSelected: Ref.BooleanRef, val onCancel: MNAction) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent?) {
        // Cancels if the cancel flag is set or nothing was picked; with cancelled false and
        // itemSelected true, onCancel is skipped.
        if (cancelled.element || !itemSelected.element) {
            MNCallback.safeInvoke(onCancel)
        }
    }
}
