package errors

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Shows a caught error to the user; posted to the UI thread by whoever caught it.
 */
class ErrorRunnable(val error: Throwable) : MNAction, Serializable {
    override fun runThrows() {
        DialogUtil.showError(error.message.orEmpty())
    }
}
