/*
 * Continues a deep link after an attempt to activate a session for the context's network. With
 * caseId 0 it receives the AppSessionResult, drops any MUAT parameter from the context, and picks
 * one of four follow-ups. Two of those follow-ups hand the flow to App.switchToNetwork or
 * AppSession.setIntermediateNetwork with a new consumer bound to the same context, so completion
 * is signalled later by those consumers rather than here. Any other caseId treats t as a
 * CommandError and reports it through ComposeDeepLinkUtil.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import app.consumers.NotificationsConsumer as DeferredLinkConsumer
import app.listeners.ComposeDeepLinkUtil
import java.io.Serializable
import timber.log.Timber

class DeepLinkSessionConsumer(
    val target: DeepLinkContext,
    val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (this.caseId) {
            0 -> {
                val result = t as AppSessionResult
                // The MUAT is cleared before the result is inspected, so it is removed on every
                // outcome, including failure.
                if (target.hasMuatParam()) {
                    Timber.d("MUAT processed from Deep Link. Removing.")
                    target.clearMuat()
                }
                // The fallbacks are tried in order: session started, target is already the current
                // network, target is a saved network with a member's session, then onboarding.
                if (result.isSuccess) {
                    Timber.d("Successfully activated session. Performing Network Load...")
                    DeepLinkManager.transitionState(4)
                    target.signalSuccess()
                    // Completion of external onboarding starts only after the context has been
                    // signalled.
                    ExternalOnboarding.navigator.beginCompletion()
                } else if (Network.isCurrent(target.networkId)) {
                    Timber.d("Could not activate session, but target network is the current Network. Continuing...")
                    DeepLinkManager.transitionState(1)
                    // While external onboarding is active, the deferred link is not fetched, and
                    // this branch signals neither success nor error on the context.
                    if (!ExternalOnboarding.isActive) {
                        DeepLinkManager.handleDeferredLink(DeferredLinkConsumer(1), false, false)
                    }
                } else if (AppConfig.hasSavedNetwork(target.networkId) && AppSession.hasUserToken(target.networkId)) {
                    Timber.d("Could not activate session, but target network is available. Switching...")
                    // DeepLinkResultConsumer2 with caseId 0 receives the outcome of the network
                    // switch.
                    App.switchToNetwork(
                        MBApplication.mainActivity, target.networkId,
                        DeepLinkResultConsumer2(target, 0),
                    )
                } else {
                    Timber.d("Could not activate session. Starting Onboarding...")
                    AppSession.setIntermediateNetwork(
                        MBApplication.mainActivity, target.networkId,
                        DeepLinkConsumer(target, 0),
                    )
                }
            }
            else -> {
                val error = t as CommandError
                ComposeDeepLinkUtil.signalDeepLinkError(target, "\$context", error, "error", error)
            }
        }
    }
}
