/*
 * Handles the outcomes of a welcome-checklist update by kind. Kind 0 just runs the action, and
 * kinds 1 and 2 take a CommandError. Any other kind takes progress data, which is written into the
 * current network's checklist before the action runs.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

class ChecklistSwitchConsumer(
        @JvmField val kind: Int,
        @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> NetworkPresenter.run {
                action.run()
            }

            1 -> {
                val error = obj as CommandError
                // Unlike kind 2, this branch also shows the error in a dialog, after the action
                // has run.
                action.run()
                DialogUtil.showError(error)
            }

            2 -> {
                val error = obj as CommandError
                action.run()
            }

            else -> {
                val progressData = obj as WelcomeChecklistItemUpdateData
                // Passes the total count first, then the completed count, and stores progress
                // before the action runs.
                Network.current().welcomeChecklist.updateProgress(
                        progressData.totalCount,
                        progressData.totalCompletedCount
                )
                action.run()
            }
        }
    }
}
