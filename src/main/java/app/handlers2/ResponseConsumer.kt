/*
 * Handles command results chosen by id, casting t to whatever the branch expects. The branches log
 * success, report errors, open the camera, route host-approval updates to onboarding dialogs, or
 * open the network's terms page. Ids 1, 6 and 8 do nothing.
 */
package app.handlers2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import dispatch2.DismissCallback

import java.io.Serializable

import timber.log.Timber

class ResponseConsumer(val id: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when(id) {
            0 -> Timber.d("Send Event Log Success")
            1 -> {}
            2 -> {
                // t must be a CommandError, and its message is used both in the log line and in
                // the error dialog.
                val error = t as CommandError
                Timber.e("Could not save new avatar: ${error.message}")
                LoadingDialog.close()
                DialogHelper.showErrorDialog(error.message, DismissCallback(0))
            }
            3 -> DialogUtil.showError(t as CommandError)
            5 -> {
                // t must be a Boolean here, and false leaves the camera unopened.
                if (t as Boolean) {
                    CameraFragment.createForExistingUser(true).show()
                }
            }
            6 -> {}
            7 -> {
                val data = t as InviteRequestUpdateData
                // Private host approval is checked first, so data that reports both kinds of
                // approval opens the completion dialog.
                if (data.isPrivateHostApproval()) {
                    ExternalOnboarding.showDialog(
                        ExternalOnboardingStrategy.COMPLETION,
                        R.string.alert_invite_request_approved_template,
                        R.string.enter_network
                    )
                } else if (data.isPaidHostApproval()) {
                    ExternalOnboarding.showDialog(
                        ExternalOnboardingStrategy.MEMBERSHIP_STATUS,
                        R.string.alert_invite_request_approval_only_gate_template,
                        R.string.continue_text
                    )
                } else {
                    // Neither approval kind matched, so after logging, the app enters terminal
                    // failure.
                    Timber.e("${ExternalOnboarding::class.simpleName} needs to provide a valid callback to respond to Pusher event for Host Approval.")
                    App.beginTerminalFailure()
                }
            }
            8 -> {}
            // Ignores t and opens the current network's external terms URL in a browser.
            9 -> AppUtil.launchBrowser(Network.current().externalTermsUrl)
            else -> {
                // Reached by id 4 and by any id not listed above, such as 10 or -1, and t must be
                // a CommandError.
                val error = t as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }

        }
    }

}
