/*
 * Reports a dialog choice to a consumer, with type picking what is reported.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class ConfirmSelectionAction(val type: Int, val onSelection: MNConsumer<Any?>) : MNAction, Serializable {
    override fun runThrows() {
        // Type 0 sends true; any other type, such as the 1 used for archiving, closes the loading
        // dialog first and sends the string "ARCHIVE".
        if (type == 0) {
            Timber.d("Confirm Action Selected")
            MNCallback.safeInvoke(onSelection, true)
        } else {
            LoadingDialog.close()
            MNCallback.safeInvoke(onSelection, "ARCHIVE")
        }
    }
}
