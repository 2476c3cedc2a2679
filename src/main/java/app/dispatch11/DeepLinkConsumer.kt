/*
 * Handles results for one deep link whose context is fixed at construction, choosing by kind among
 * a session result, a space permission check and an error. On success, kind 0 fills or clears the
 * shared ExternalOnboarding credentials from the context's invite data. It then either runs the
 * link's handler and clears the deferred link, or only signals success, and finally begins network
 * sign-up. On failure it signals the original error and clears the deferred link. Kind 1 checks
 * article creation in a space, and any other kind reports a CommandError through the shared deep
 * link helper.
 */
package app.dispatch11

import app.listeners.ComposeDeepLinkUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import java.io.Serializable
import timber.log.Timber

// Deep link callbacks selected by kind, all acting on the same deep link context.
public class DeepLinkConsumer(
    val context: DeepLinkContext,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val result = (value as AppSessionResult)
                // Both outcomes end the deferred link's pending work. The failure path clears it
                // directly, and the success path clears it only when the link runs without a
                // session.
                if (result.isSuccess) {
                    val onboarding = ExternalOnboarding
                    val userCredentials = onboarding.userCredentials
                    // Prefill sign up from the invite, or clear any previous values
                    if (!context.inviteData.isEmpty) {
                        userCredentials.firstName = context.inviteData.recipientFirstName
                        userCredentials.lastName = context.inviteData.recipientLastName
                        userCredentials.email = context.inviteData.recipientEmail
                        userCredentials.inviteToken = context.inviteData.token
                        userCredentials.invitedUserRole = context.inviteData.role
                        userCredentials.skipNetworkPayment = context.inviteData.skipNetworkPayment
                    } else {
                        userCredentials.firstName = ""
                        userCredentials.lastName = ""
                        userCredentials.email = ""
                        userCredentials.inviteToken = ""
                        userCredentials.invitedUserRole = ""
                        userCredentials.skipNetworkPayment = false
                    }
                    // A link that needs no session runs its handler immediately, and the deferred
                    // link is cleared afterward. A link that needs a session only signals success
                    // at this point.
                    if (context.requiresUserSession().not()) {
                        context.invokeHandler()
                        DeepLinkManager.clearDeferredLink()
                    } else {
                        context.signalSuccess()
                    }
                    // Sign-up begins after, so its router finds no session-less link left to run twice.
                    onboarding.navigator.beginNetworkSignUp()
                } else {
                    Timber.d("Failed to fetch network. Cancelling deep link...")
                    // Passes on the session result's original error rather than a new one.
                    context.signalError(result.originalError)
                    DeepLinkManager.clearDeferredLink()
                }
            }
            1 -> {
                val network = (value as OwnableSpace)
                // Both branches signal success. The article editor opens, with the context's
                // web-safe query parameters, only when the space allows creating "article";
                // otherwise the link ends without showing anything.
                if (network.canCreate("article")) {
                    WebUiLauncher.show(WebUiNavigator.inSpace(network).createArticle().withQueryParameters(context.webSafeQueryParams))
                    context.signalSuccess()
                } else {
                    context.signalSuccess()
                }
            }
            else -> {
                val it = (value as CommandError)
                // As elsewhere, the escaped dollar sign passes the literal text "$context".
                ComposeDeepLinkUtil.signalDeepLinkError(context, "\$context", it, "it", it)
            }
        }
    }
}
