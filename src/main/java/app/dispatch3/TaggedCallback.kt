/*
 * Routes one callback to one of many unrelated handlers, chosen by the integer kind fixed when the
 * object is built. acceptThrows is the only entry point: it switches on kind, casts target and
 * often the callback argument to the types that branch expects, then does that branch's logging,
 * UI, navigation or network work. The class keeps no mutable state of its own. Several branches
 * hand off further callbacks built the same way, pairing an object with a small integer.
 */
package app.dispatch3

import app.dispatch7.IndexedAction
import app.dispatch7.SwitchAction
import android.hardware.camera2.CameraAccessException
import dispatch2.DispatchAction as SwitchCallback
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.FlexSpaceFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BillingAddressModel
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch11.ConsumerDispatch
import app.dispatch11.DispatchAction
import app.handlers2.ResponseConsumer
import java.io.Serializable
import app.listeners.DispatchingConsumer
import app.dispatch9.FragmentAction
import app.compose.MiscUtils as MessageFormatter
import timber.log.Timber

/**
 * Single consumer that dispatches to one of several callbacks, chosen by [kind], acting on [target].
 */
class TaggedCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {

    @Throws(CameraAccessException::class)
    override fun acceptThrows(arg: Any?) {
        // Kinds 7, 11 and any other value not listed here, negatives included, fall through to the
        // else branch at the end.
        when (kind) {
            0 -> {
                val feed = target as FlexSpaceFeedImpl
                // Builds the warning from the feed's name and parentId, so feed.data must be a
                // FlexSpaceData or the cast fails before anything is logged.
                Timber.w(
                    StringBuilder("Failed to fetch top feed IDs for '").append((feed.data as FlexSpaceData).name).append("' (ID: ").append(feed.parentId)
                        .append(")").toString()
                )
            }
            1 -> {
                (target as MemberPresence).onPresenceUpdate(arg as PresenceData)
            }
            2 -> {
                val fragment = target as CameraFragment

                Timber.d("Right Button Clicked")

                AppUtil.hideKeyboard()

                // During onboarding network creation the avatar goes onto the onboarding
                // credentials rather than onto the current user. The flag defaults to false when
                // the argument is absent.
                if (fragment.getArgumentSafe("onboarding_network_creation", false)) {
                    Timber.d("Setting Avatar to User Credentials...")

                    val credentials = ExternalOnboarding.userCredentials
                    val cameraComponent = fragment.cameraComponent

                    // The `!!` makes a null camera bitmap throw here, before the back navigation
                    // runs.
                    credentials.avatarBitmap = (cameraComponent.model as CameraModel).bitmap!!
                    FragmentNavigator.handleBackPressed()
                } else {
                    Timber.d("Setting new User Avatar...")

                    val user = User.current()
                    val cameraComponent = fragment.cameraComponent

                    user.setNewAvatar((cameraComponent.model as CameraModel).bitmap!!)

                    // Without auto_save the new avatar is only set on the user object and the
                    // screen closes. With auto_save, a loading dialog opens and the change is
                    // committed, and no back navigation happens in this branch.
                    if (fragment.getArgumentSafe("auto_save", false)) {
                        Timber.d("...and saving it.")

                        LoadingDialog.showDark()
                        User.current().commitChanges(fragment, SwitchCallback(0), ResponseConsumer(2))
                    } else {
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            3 -> {
                val fragment = target as DiscoveryFragment

                fragment.loadDiscovery()
            }
            4 -> {
                val component = target as PromoCardComponent

                component.model.markDirty()
            }
            5 -> {
                val fragment = target as BugReporterFragment
                val error = arg as CommandError

                // Resets the request flag before the loading dialog is closed and the error is
                // shown.
                fragment.projectsRequested = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            6 -> {
                val adapter = target as LegacyCheerBarComponent.FeedCheerAdapter

                // Clears the in-progress flag on the cheer bar that owns this adapter.
                val component = adapter.cheerBarComponent
                component.cheerInProgress = false
            }
            8 -> {
                val component = target as ProfilePromptSetContainerComponent

                // Removes the whole card from the feed once the adapter is empty. Otherwise arg is
                // the position to animate out, e.g. arg 2 with three items left calls
                // notifyItemRemoved(2).
                if (component.adapter.itemCount == 0) Feed.removeCard(component.model.cardModel)
                else component.adapter.notifyItemRemoved(arg as Int)
            }
            9 -> {
                val card = target as SmallNotificationPromptCard
                val action = arg as MNAction

                // Passes the prompt's action, wrapped with index 1, along with a callback that
                // returns to this card with kind 6.
                MBApplication.mainActivity.initializeFCM(IndexedAction(1, action), ConsumerDispatch(card, 6))
            }
            10 -> {
                val composite = target as EventInfoComposite
                val model = arg as LegacyButtonModel

                // The button is marked busy before the primary action is built from the composite,
                // and that action then runs at once in this call.
                model.markBusy()
                val fragmentAction = FragmentAction(model, 3)
                val result = composite.createPrimaryAction(fragmentAction)
                result.action.run()
            }
            12 -> {
                val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
                val error = arg as CommandError

                // Hands the fetch error to the adapter's own failure handler.
                adapter.onFetchFail(error)
            }
            13 -> {
                val model = target as ExternalSSOAuthFragmentModel

                Timber.d("Sign Up Button Clicked")

                // The intermediate network setting decides between the in-app SSO flow and the
                // system browser. Both paths use the same registration URL.
                if (Network.intermediate().ssoUseInternalBrowser) {
                    Timber.d("Launching Internal Sign Up UI for SSO...")

                    // The two callbacks route back into the same model with kinds 7 and 9.
                    AppSession.authorizeSso(
                        ExternalOnboarding.userCredentials, MNString.fromStringRes(R.string.sign_up),
                        Network.intermediate().ssoRegistrationUrl, DispatchAction(model, 7), DispatchingConsumer(model, 9)
                    )
                } else {
                    Timber.d("Launching External Sign Up UI for SSO...")

                    AppUtil.launchBrowser(Network.intermediate().ssoRegistrationUrl)
                }
            }
            14 -> {
                val composite = target as BillingSelectorComposite

                val addressChoiceGroup = composite.addressChoiceGroup

                val addressModel = composite.billingAddressForm.model as BillingAddressModel
                // Toggles the billing address form according to whether the first address choice
                // is selected. The next button is then enabled only when the composite reports the
                // address as ready.
                addressModel.toggleGone(addressChoiceGroup.isFirstSelected())

                val buttonModel = composite.nextButton.model as LegacyButtonModel
                buttonModel.markEnabled(composite.isAddressReady)
            }
            15 -> {
                val fragment = target as PaymentConfirmFragment

                Timber.d("Confirm Button Clicked from Driver")

                val selectedPlan = fragment.selectedPlan
                AppUtil.hideKeyboard()
                AppUtil.clearCurrentFocus()

                val selectorComposite = fragment.paymentSelector
                // Only a paid plan locks the card form while the purchase is running.
                if (selectedPlan.isPaid()) {
                    selectorComposite.setCardFormReadOnly(true)
                }

                Timber.d("Beginning Purchase Process...")

                // Throws if the price breakdown driver is null, before anything is marked busy.
                val priceBreakdownDriver = fragment.priceBreakdownDriver!!
                priceBreakdownDriver.toggleBusy(true)

                // Builds a new card only when the plan is not "not paid" and no saved card is
                // selected. For example, a paid plan with a saved card skips this and buys with
                // null.
                if (!selectedPlan.isNotPaid() && !selectorComposite.model.savedCardSelected()) {
                    val card = PaymentController.buildAndValidateCard(selectorComposite, fragment)

                    // A null card means validation failed, so the busy state and the form lock are
                    // undone and no purchase starts.
                    if (card.isNotNull()) {
                        fragment.purchaseBundle(card)
                    } else {
                        fragment.priceBreakdownDriver!!.toggleBusy(false)
                        selectorComposite.setCardFormReadOnly(false)
                    }
                } else {
                    Timber.d("Payment method already saved or not required. Executing purchase...")
                    fragment.purchaseBundle(null)
                }
            }
            16 -> {
                val error = arg as CommandError

                Timber.e(MessageFormatter.concat("Failed to load user data: ", error.message))

                // Logs the message and shows the error dialog with a SwitchAction(4) callback.
                DialogUtil.showError(error, SwitchAction(4))
            }
            17 -> {
                val model = target as LegacyButtonModel

                // Clears the button's busy state.
                model.markBusy(false)
            }
            18 -> {
                val fragment = target as LegacyInternalSelectWalletFragment

                // The analytics event is sent on every click, even when no wallet is selected.
                LegacyAnalytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_go_to_confirmation_screen")
                val wallet = fragment.selectedWallet

                // The confirmation screen opens only when a wallet is selected, and each lazy
                // value is resolved at that moment.
                if (wallet != null) {
                    LegacyInternalWalletConfirmationFragment.create(fragment.planDataLazy.value, fragment.bundleDataLazy.value, wallet, fragment.dismissHandlerLazy.value).show()
                }
            }
            19 -> {
                val fragment = target as WebFragment
                val error = arg as CommandError

                Timber.d(MessageFormatter.concat("Aborting Web UI Launch: Authorization Failure: ", error.message))
                // Logs the authorization failure and resets the web fragment through its companion
                // helper.
                WebFragment.resetOnError(fragment)
            }
            else -> {
                val component = target as BaseComponent<*, *>
                // Does nothing if the component has no root view yet, so arg is not even read in
                // that case.
                if (!component.hasRootView()) return
                // arg must be an Int. 0 calls onVisibilityShown, 4 calls onVisibilityHidden and 8
                // calls onVisibilityGone.
                val visibility = arg as Int
                if (visibility == 0) {
                    component.onVisibilityShown()
                    return
                }
                if (visibility == 4) {
                    component.onVisibilityHidden()
                    return
                }
                // Any value other than 0, 4 or 8 is ignored.
                if (visibility != 8) return
                component.onVisibilityGone()
            }
        }
    }
}
