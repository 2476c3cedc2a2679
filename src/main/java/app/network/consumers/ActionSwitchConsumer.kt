/*
 * Maps an integer kind, fixed at construction, to one callback shape, and each branch ends by
 * running the stored action, either directly or through MNCallback.safeInvoke. Every kind except 0
 * first casts obj to the type that branch expects. Kind 2 also logs the CommandError and shows it
 * in a dialog.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.profile.screens.BaseProfileFragment
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class ActionSwitchConsumer(
        @JvmField val kind: Int,
        @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> NetworkPresenter.run {
                action.run()
            }

            1 -> {
                // The cast acts as a type check: a null or other-typed obj throws here, so the
                // action never runs.
                val model = (obj as TextGutterModel)
                BaseProfileFragment.run {
                    action.run()
                }
            }

            2 -> {
                val error = obj as CommandError
                SettingsCancelFragment.run {
                    MNCallback.safeInvoke(action)
                    // Logging and the dialog come after safeInvoke, so they happen after the
                    // action.
                    Timber.d("Could not fetch bundle: %s", error.message)
                    DialogUtil.showError(error)
                }
            }

            else -> {
                val text = obj as String
                MNCallback.safeInvoke(action)
            }
        }
    }
}
