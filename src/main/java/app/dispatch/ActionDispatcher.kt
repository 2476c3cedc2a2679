/*
 * Runs a wrapped action, and for type 0 first closes global loading dialogs, then runs the action
 * and starts the membership-status step of external onboarding. Because the class is Serializable,
 * it carries its type and action along with it.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import java.io.Serializable
import timber.log.Timber

/**
 * Lambda/Callback Handler For Select Calls,
 * Mostly for chaining to MNActions.
 *
 * Type Legend:
 *  0 - Start Payment Onboarding
 */
class ActionDispatcher(@JvmField val type: Int, @JvmField val action: MNAction) : MNAction, Serializable {
    override fun runThrows() {
        // Only type 0 takes this path; every other type just calls run() on the wrapped action.
        if (type == 0) {
            Timber.d("Network and User Refresh Complete. Starting Payment Onboarding...")
            AppUtil.closeGlobalLoadingDialogs()
            MNCallback.safeInvoke(action)
            ExternalOnboarding.navigator.beginMembershipStatus()
        } else {
            action.run()
        }
    }
}
