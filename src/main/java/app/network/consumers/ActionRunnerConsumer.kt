/*
 * Wraps a stored MNAction as a serializable consumer whose integer kind, fixed at construction,
 * picks how a received value is handled; most kinds ignore the value and only run the action.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Runs a follow-up action when a result arrives.
 */
class ActionRunnerConsumer(
    val kind: Int,
    val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> action.run()

            // On failure: hide keyboard, run action, show the error.
            1 -> {
                AppUtil.hideKeyboard()
                action.run()
                // Kind 1 requires the value to be a CommandError; any other type throws
                // ClassCastException here, after the keyboard is hidden and the action has already
                // run.
                DialogUtil.showError(value as CommandError)
            }

            2 -> action.run()

            else -> MNCallback.safeInvoke(action)
        }
    }
}
