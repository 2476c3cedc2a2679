/*
 * Maps a mode number to a UI reaction. Modes 1 and 2 show the CommandError result as a dialog or a
 * toast, mode 4 opens notification settings and ignores the result, and modes 0, 3, 5 and any
 * other value do nothing.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ErrorDispatchConsumer(val mode: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (mode) {
            0 -> {}
            1 -> run {
                val error = result as CommandError
                DialogUtil.showError(error)
            }
            2 -> run {
                val commandError = result as CommandError
                ToastUtil.showError(commandError)
            }
            3 -> {}
            4 -> run {
                Timber.d("Notifications Clicked")
                SettingsNotificationsFragment.create().show()
            }
            5 -> {}
            else -> {}
        }
    }
}
