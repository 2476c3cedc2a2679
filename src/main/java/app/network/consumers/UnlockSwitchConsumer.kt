/*
 * Three callback shapes share one action. Kind 0 runs it inside NetworkPresenter.run and ignores
 * obj. Kind 1 requires an Intent, and kind 2 or any other value requires a CommandError.
 */
package app.network.consumers

import android.content.Intent

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter

import java.io.Serializable

/**
 * Runs [action] for a result whose type depends on [kind].
 */
class UnlockSwitchConsumer(
        @JvmField val kind: Int,
        @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> NetworkPresenter.run {
                //onSuccess
                action.run()
            }

            1 -> {
                val intent = obj as Intent
                //onComplete
                action.run()
            }

            else -> {
                // Here and in kind 1, the cast only checks the type; a mismatched or null obj
                // throws before the action runs.
                val error = obj as CommandError
                action.run()
            }
        }
    }
}
