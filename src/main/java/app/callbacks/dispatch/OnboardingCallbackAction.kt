/*
 * Dispatches an integer selector to one of eleven fixed callbacks on an untyped target, casting
 * the target in each branch. Two branches start further chains. Selector 7 starts LinkedIn
 * authorization, with DialogCallbackAction(model, 5) on success and SwitchedEventConsumer(model,
 * 11) on error. The last branch sends the target action down one of three payment paths, chosen
 * from the current user's subscription state.
 */
package app.callbacks.dispatch

import app.dispatch7.SwitchedEventConsumer
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.User
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.PaymentController
import java.io.Serializable

// Serializable action that runs one of several callbacks on [target], chosen by [selector].
class OnboardingCallbackAction(val target: Any, val selector: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (selector) {
            // Sets the pending flag directly, while the sibling classes call unlock for their
            // selector 0.
            0 -> (target as MNDebouncer).pending = false
            1 -> (target as DeepLinkContext).signalSuccess()
            2 -> (target as Function0<*>).invoke()
            3 -> (target as ComposerComponent).model.draftPost.refreshDirtyState()
            4 -> (target as TableOfContentsDriver).isProcessing = false
            5 -> {
                val fragment = target as InviteFragment
                // The event carries fixed labels, the fragment's space id as a string and the
                // current network's id.
                LegacyAnalytics.sendSharedEvent(
                    "shared from invite screen",
                    "create",
                    "space",
                    fragment.spaceId.toString(),
                    "referral link",
                    Network.current().id
                )
            }
            6 -> (target as ExternalPlanSelectionFragment).toggleBodyTouchIntercept(true)
            7 -> {
                val model = target as ExternalLinkedInAuthFragmentModel
                AppSession.authorizeLinkedIn(ExternalOnboarding.userCredentials, DialogCallbackAction(model, 5), SwitchedEventConsumer(model, 11))
            }
            8 -> (target as ExternalMembershipStatusFragmentModel).beginStrategy(ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL)
            9 -> ((target as ButtonModel)).markIdle()
            else -> {
                // Every selector outside 0 to 9 lands here. The target must then itself be an
                // MNAction, which the payment paths receive.
                val action = target as MNAction
                // Past-due subscription: authorize payment, manage the Apple subscription, or update billing info
                if (User.current().needsPaymentAuthorization()) {
                    // Payment authorization is checked first. A user who both needs authorization
                    // and is past due on Apple therefore goes to launchPurchases.
                    PaymentController.launchPurchases(action)
                } else if (User.current().isPastDueSubscriptionApple()) {
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                    // Only this path runs the action itself, right after the manage link is opened
                    // in a browser. The other two paths hand the action to PaymentController.
                    action.run()
                } else {
                    PaymentController.launchBillingInfo(action)
                }
            }
        }
    }
}
