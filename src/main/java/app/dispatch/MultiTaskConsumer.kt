/*
 * Handles a completed callback value chosen by type, mostly error and onboarding outcomes. For
 * several types the branch only casts arg, so a value of the wrong class surfaces as
 * ClassCastException and nothing else happens. The branches with effects show a warning toast and
 * close the loading dialog, log an error, or react to an invite update by showing a host-approval
 * gate dialog or starting a terminal app failure.
 */
package app.dispatch

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.StrategyDismissListener
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.screens.PlaceholderFragment

import java.io.Serializable

import timber.log.Timber

class MultiTaskConsumer : MNConsumer<Any?>, Serializable {
    // Selects which of the callbacks below this instance runs; most only check the argument's type
    val type: Int

    constructor(type: Int) {
        this.type = type
    }

    override fun acceptThrows(arg: Any?) {
        when (this.type) {
            0 -> {
                val error = arg as CommandError
                return
            }
            1 -> {
                val error = arg as CommandError
                // The toast and LoadingDialog.close() are both static calls, so this consumer
                // holds no context of its own to reach them.
                ToastUtil.showWarning(R.string.error_try_again)
                LoadingDialog.close()
                return
            }
            2 -> {
                val isSelf = arg as Boolean
                return
            }
            3 -> {
                val updateData = arg as InviteRequestUpdateData
                // Only a paid host approval gets the dialog; any other update is treated as a
                // missing callback, logged, and ends in App.beginTerminalFailure.
                if (updateData.isPaidHostApproval) {
                    val strategy = InternalOnboardingStrategy.MEMBERSHIP_STATUS
                    val title = MNString.fromStringRes(
                        R.string.alert_invite_bundle_request_approval_only_gate_template,
                        InternalOnboarding.paymentInfo!!.bundle.name
                    )
                    val dialog = SmallDialog()
                    // The listener is attached to the dialog before the builder wraps it, and
                    // carries the MEMBERSHIP_STATUS strategy into the dismiss handling.
                    dialog.addOnDismissListener(StrategyDismissListener(strategy))
                    val builder = SmallDialog.SmallDialogBuilder(dialog)
                    builder.withAutoDismissOnOutsideClick(false)
                    builder.withTitle(title)
                    builder.withGutter(ActionWithTitle(R.string.continue_text))
                    builder.show()
                } else {
                    val errorMsg =
                        "${InternalOnboarding::class.simpleName} needs to provide a valid callback to respond to Pusher event for Host Approval."
                    Timber.e(errorMsg)
                    App.beginTerminalFailure()
                }
                return
            }
            4 -> {
                val buttonModel = arg as NavigationButtonModel
                return
            }
            5 -> {
                val error = arg as CommandError
                Timber.d(error)
                return
            }
            6 -> {
                val error = arg as CommandError
                return
            }
            7 -> {
                val model = arg as IconGutterModel
                return
            }
        }
        // Any type above 7 expects a PlaceholderFragment; the cast is the whole of this step.
        arg as PlaceholderFragment
    }
}
