/*
 * Runs the callback for selectors 0 and 1 without reading the value. Any other selector treats the
 * value as a CommandError, hides the keyboard, runs the callback and then shows the error dialog.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class KeyboardHideConsumer(
    /** Picks which handler [acceptThrows] runs. */
    @JvmField val selector: Int,
    @JvmField val callback: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(throwable: Any?) {
        when {
            selector == 0 -> callback.run()
            selector == 1 -> callback.run()
            else -> {
                // A value that is not a CommandError throws ClassCastException before the keyboard
                // is touched.
                throwable as CommandError
                AppUtil.hideKeyboard()
                callback.run()
                DialogUtil.showError(throwable)
            }
        }
    }

}
