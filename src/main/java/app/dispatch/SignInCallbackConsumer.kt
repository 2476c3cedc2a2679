/*
 * Runs the stored action once a result arrives and ignores the received value in every case. Case
 * 0 first closes loading dialogs, sets the previous network as intermediate and starts network
 * sign-in. The other cases only run the action.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import java.io.Serializable

class SignInCallbackConsumer(
    val caseIndex : Int,
    val action    : MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) { when (caseIndex) {
        0 -> {
            AppUtil.closeGlobalLoadingDialogs()
            AppSession.setIntermediateNetwork(AppSession.previousNetwork)
            ExternalOnboarding.navigator.beginNetworkSignIn()
            MNCallback.safeInvoke(action)
        }
        1 -> {
            MNCallback.safeInvoke(action)
        }
        2 -> {
            MNCallback.safeInvoke(action)
        }
        else -> {
            // This calls run directly, while indexes 0 to 2 go through MNCallback.safeInvoke.
            action.run()
        }
    }}
}
