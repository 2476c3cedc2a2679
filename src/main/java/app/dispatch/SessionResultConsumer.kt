/*
 * Handles one incoming value, with the branch chosen once at construction. Each branch casts t to
 * the type it expects, so a value of the wrong type throws ClassCastException. Branch 0 handles a
 * sign-out result: on success it reports true and relaunches onboarding, and on failure it shows
 * an error dialog. The other branches hand the value on to callback.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import app.compose.MiscUtils as MessageFormatter
import timber.log.Timber

/**
 * Consumer that runs one of several callback bodies, chosen by [branch],
 * each handing its result on to [callback].
 */
class SessionResultConsumer(@JvmField val branch: Int, @JvmField val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (branch) {
            0 -> {
                val result = t as AppSessionResult
                // On success, callback is invoked with true before the intermediate network is
                // reset and onboarding is relaunched.
                if (result.isSuccess) {
                    Timber.d("User Account Signed Out. Starting Onboarding...")
                    MNCallback.safeInvoke(callback, true)
                    Timber.d("(Single Tenant Build) Setting Primary Network as Intermediate Network...")
                    AppSession.setIntermediateNetwork(AppConfig.getPrimaryNetwork())
                    ExternalOnboarding.navigator.beginRelaunch()
                } else {
                    Timber.w(MessageFormatter.concat("Could not sign out user: ", result.originalError.message))
                    // The dialog is given a TerminateAccountAction with branch 1 that wraps this
                    // same callback, so the failure path reuses it.
                    DialogUtil.showError(result.originalError, TerminateAccountAction(1, callback))
                }
            }

            1 -> {
                val optional = t as MNOptional<*>
                callback.accept(optional)
            }

            2 -> {
                val code = t as String
                callback.accept(code)
            }

            3 -> {
                val error = t as CommandError
                // The error is routed through ConsumerUtil.acceptChecked, passed twice under two
                // labels, rather than going straight to callback.
                ConsumerUtil.acceptChecked(callback, "\$onError", error, "it", error)
            }

            else -> {
                // Any branch outside 0 to 3, negatives included, lands here and expects a
                // LegacyButtonComponent.
                val component = t as LegacyButtonComponent
                MNCallback.safeInvoke(callback, component)
            }
        }
    }
}
