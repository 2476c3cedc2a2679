package app.consumers

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer that runs one of several handlers, chosen by [caseIndex].
 */
class ClickHandlerConsumer(@JvmField val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    /**
     * The cast at the head of each branch checks the input type: a value of another type throws
     * ClassCastException from here, even where the branch does nothing else with it.
     */
    override fun acceptThrows(it: Any?) {
        // Each index picks one fixed handler, so the same index must be passed wherever a given
        // behaviour is wanted; any index above 6 falls through to the else branch.
        when (caseIndex) {
            0 -> {
                val e = it as CommandError
                Timber.e("Send Card Impressions Failed: ${e.message}")
            }
            1 -> {
                // Only the type check runs here; the error is accepted and dropped.
                it as CommandError
            }
            2 -> {
                it as LegacyButtonModel
                LegacyAnalytics.sendEvent(
                    "clicked invitee welcome modal dismiss button", "click", "button",
                    "clicked_invitee_welcome_dismiss", Network.current().id
                )
                // The event is sent first, while the current network is still the one whose id is
                // logged, and only then is the screen popped.
                FragmentNavigator.handleBackPressed()
            }
            3 -> {
                // Cast to ItemPreviewCardComponent so that its root view's tag can be read below.
                val component = it as ItemPreviewCardComponent
                // The notification data is stored as the tag of the card's root view
                DeepLinkManager.handleLink(
                    HackUtil.magicCast<NotificationData>(component.rootView.tag).link,
                    true, true, true
                )
            }
            4 -> {
                // A false result is the only case shown to the user; true is accepted silently.
                val success = it as Boolean
                if (!success) {
                    DialogUtil.showError(R.string.something_went_wrong)
                }
            }
            5 -> {
                it as DeepLinkResult
            }
            6 -> {
                it as LegacyButtonModel
                Timber.d("Contact Support Button Clicked")
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            }
            else -> {
                // Any index outside 0 to 6 lands here, so the input must be an
                // ExternalSignedInAsModel or the cast throws.
                it as ExternalSignedInAsModel
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
        }
    }
}
