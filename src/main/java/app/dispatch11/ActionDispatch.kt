/*
 * Runs one of twelve branches on a stored target, picked by the integer kind when runThrows is
 * called. Each branch casts target to the one type it expects, so a kind paired with the wrong
 * target throws a ClassCastException only when the action runs, not when it is built. Several
 * branches pass follow-up work to other kind-selected callbacks (BoundConsumer,
 * FragmentCallbackConsumer, ActionConsumer and the Facebook auth callbacks), each built on the
 * same target with its own kind number. Any kind outside 0 to 10, negative values included,
 * reaches the last branch and treats target as a SmallDialog.
 */
package app.dispatch11

import app.dispatch.FacebookAuthFailCallback
import app.dispatch3.FragmentCallbackConsumer
import app.actions5.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateAddressFragment
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import timber.log.Timber

// Serializable action whose behavior is selected by kind; target is the object the action works on.
public class ActionDispatch(
    val target: Any,
    val kind: Int
) : MNAction, Serializable {

    /**
     * Keeps no state between calls. target and kind are fixed at construction, so running the same
     * instance twice repeats the same branch.
     */
    override fun runThrows() {
        when (kind) {
            // Kind 0 only reports success on the deep link context and does nothing else.
            0 -> {
                val context = (target as DeepLinkContext)
                context.signalSuccess()
            }
            1 -> {
                val ignore = (target as ConversationListFragment)
                // Redraws every row of the conversation list first, then hides the adapter's
                // footer.
                ignore.conversationAdapter.notifyDataSetChanged()
                ignore.conversationAdapter.toggleFooterVisibility(false)
            }
            2 -> {
                val prompt = (target as LargeLocationPromptCard)
                // The location permission result goes to a BoundConsumer built on the same card
                // with kind 6, and that consumer decides what the card does next.
                DevicePermissionHandler.handlePermission(
                    BoundConsumer(prompt, 6),
                    DevicePermissionHandler.Permission.LOCATION)
            }
            3 -> {
                val fragment = (target as LiveBroadcastFragment)
                // The dark loading dialog opens before the create-and-join call, and nothing in
                // this branch closes it. Results go to FragmentCallbackConsumer kind 10 and
                // ActionConsumer kind 6, both built on the same fragment.
                LoadingDialog.showDark()
                LiveSpace.createAndJoin(fragment, fragment.broadcast, FragmentCallbackConsumer(fragment, 10), ActionConsumer(fragment, 6))
            }
            4 -> {
                val model = (target as BaseExternalOnboardingFragmentModel)
                model.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            5 -> {
                val model = (target as ExternalSignInFragmentModel)
                model.signInButtonModel.markIdle()
            }
            6 -> {
                val model = (target as ExternalFacebookAuthFragmentModel)
                // Authorizes with the shared ExternalOnboarding.userCredentials, not with data
                // from the model. Outcomes go to FacebookAuthSuccessCallback kind 7 and
                // FacebookAuthFailCallback kind 16, both built on the same model.
                AppSession.authorizeFacebook(ExternalOnboarding.userCredentials, FacebookAuthSuccessCallback(model, 7), FacebookAuthFailCallback(model, 16))
            }
            7 -> {
                val breakdownDriver = (target as PriceBreakdownDriver)
                // When external onboarding is not active, the click neither logs nor navigates.
                if (ExternalOnboarding.isActive) {
                    Timber.d("Plan Name Clicked")
                    FragmentNavigator.showFragment(ExternalPlanAboutFragment.createLite(breakdownDriver.bundleData))
                }
            }
            8 -> {
                val fragment = (target as SettingsBillingFragment)
                val data = fragment.customerData
                // Stores the request id returned by showFragmentForResult on the fragment,
                // overwriting any earlier pending id. The card id is read from customerData, and
                // the fragment's billing countries are passed along.
                fragment.pendingRequestId = FragmentNavigator.showFragmentForResult(UpdateAddressFragment.createNew(data.card.id, fragment.billingCountries))
            }
            9 -> {
                val model = (target as WalletListItemModel)
                model.markIdle()
            }
            10 -> {
                val dialog = (target as MBDialog)
                // Dismisses through the static MBDialog helper rather than calling a method on the
                // dialog itself.
                MBDialog.dismissSafely(dialog)
            }
            else -> {
                // Fallback for every unlisted kind: it casts target to SmallDialog and dismisses
                // it.
                val dialogItem = (target as SmallDialog)
                dialogItem.dismiss()
            }
        }
    }
}
