/*
 * Dispatches one callback argument to a reaction picked by the constructor's integer type. The
 * reactions are switching the current space, refreshing a space's event state, reporting command
 * errors by toast, log or dialog, or ending a session step in external onboarding. Each branch
 * casts its argument before acting, so a wrong or null argument throws instead of running the
 * reaction.
 */
package app.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.flow.update
import timber.log.Timber

class MultiActionConsumer(val type: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when(type) {
            0 -> {
                val space = arg as Space
                // The update lambda ignores the previous value, so the state always becomes this
                // space.
                Spaces.mutableCurrentSpace.update { space }
            }
            1 -> {
                val eventFeature = (arg as OwnableSpace).eventFeature
                // New events are marked before live events are checked, both on the same event
                // feature object.
                eventFeature.markNewEvents()
                eventFeature.checkForLiveEvents()
            }
            2 -> ToastUtil.showError(arg as CommandError)
            3 -> {
                arg as CommandError
                Timber.e("Failed to update the removal of coachmark for Flex Space.")
            }
            4 -> arg as ChimeMeetingData
            5 -> {
                val result = arg as AppSessionResult
                // The loading dialog closes on both outcomes, before onboarding moves forward or
                // the session's original error is shown.
                LoadingDialog.close()
                if (result.isSuccess) {
                    ExternalOnboarding.navigator.currentStrategy.goForward()
                } else {
                    DialogUtil.showError(result.originalError)
                }
            }
            6 -> DialogUtil.showError(arg as CommandError)
            7 -> DialogUtil.showError(arg as CommandError)
            8 -> arg as NavigationButtonModel
            else -> arg as String
        }
    }
}
