/*
 * Routes one value to one of four handlers chosen by caseIndex, and each handler runs the stored
 * action or hands it on. This lets the action act as the completion step after a PostData success
 * or after a CommandError.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.features.chat.fragments.RunOnCompleteAction
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

/**
 * Consumer that runs one of several handlers, chosen by [caseIndex], each using [action].
 */
class CompletionConsumer(@JvmField val caseIndex: Int, @JvmField val action: MNAction) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(it: Any?) {
        when (caseIndex) {
            0 -> {
                action.run()
            }
            1 -> {
                it as PostData
                action.run()
            }
            2 -> {
                // Here the action is not run directly: it is wrapped in RunOnCompleteAction and
                // given to the error dialog.
                DialogUtil.showError(it as CommandError, RunOnCompleteAction(0, action))
            }
            else -> {
                // Indices 3 and above show the error and then invoke the action straight away,
                // unlike index 2.
                DialogUtil.showError(it as CommandError)
                MNCallback.safeInvoke(action)
            }
        }
    }
}
