/*
 * Binds an action to a behaviour chosen by caseIndex and runs it in response to a callback value.
 * Cases 0 and 2 just run it, and the error cases run it alongside an error dialog or toast. Case 4
 * refreshes the current user behind a loading dialog. Case 1 invokes it before checking whether
 * membership onboarding must begin.
 */
package app.consumers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.actions5.CompletionActionRunnable
import timber.log.Timber
import java.io.Serializable

/**
 * Both constructor values are kept for the instance's lifetime. Serializing an instance also
 * writes action, which succeeds only if that object is serializable too.
 */
class RetryActionConsumer(val caseIndex: Int, val action: MNAction) : MNConsumer<Any?>,Serializable {
    override fun acceptThrows(o: Any?) {
        when (caseIndex) {
            0 -> {
                (o as Any).let {
                    action.run()
                }
            }
            1 -> {
                (o as ExternalMembershipProblem).let {
                    Timber.d("Network and User Refresh Complete. Diagnosing problem...")
                    AppUtil.closeGlobalLoadingDialogs()
                    MNCallback.safeInvoke(action)
                    // The check reads the problem from AppSession, not from the
                    // ExternalMembershipProblem passed in. It comes after the loading dialogs
                    // close and the action is invoked.
                    when (AppSession.membershipStatus.problem) {
                        ExternalMembershipProblem.NONE -> Timber.d("problem is NONE; No error to resolve.")
                        else -> ExternalOnboarding.navigator.beginMembershipStatus()
                    }
                }
            }
            2 -> {
                (o as Any).let {
                    action.run()
                }
            }
            3 -> {
                (o as CommandError).let { error ->
                    action.run()
                    // The action has already run by the time the error dialog is shown.
                    DialogUtil.showError(error)
                }
            }
            4 -> {
                (o as MNConsumer<Any>).let { buttonClickedSuccess ->
                    LoadingDialog.showDark()
                    // The cast to MNConsumer<Any> is unchecked because of type erasure. On failure
                    // the loading dialog is closed and the consumer receives false. The success
                    // path is handed to CompletionActionRunnable with index 3 and the same action.
                    User.current().refresh(
                        CompletionActionRunnable(
                            3,
                            buttonClickedSuccess,
                            action
                        ), MNConsumer<CommandError> { LoadingDialog.close(); buttonClickedSuccess.accept(false) }
                    )
                }
            }
            else -> {
                (o as CommandError).let {
                    // The error toast includes the help page link from AppConfig and runs
                    // a loading-dialog close as its follow-up; the action runs right after the toast is
                    // posted.
                    ToastUtil.showStyle(
                        MNString.fromStringRes(R.string.unlink_wallet_error_template, AppConfig.getHelpPageLink()),
                        "error",
                        MNAction { LoadingDialog.close() }
                    )
                    action.run()
                }
            }
        }
    }
}
