/*
 * Routes one incoming value to one of many handlers, chosen by caseId and acting on target. Each
 * branch first casts target and the value to the types its handler expects, so a mismatch throws
 * ClassCastException before that branch does anything else. The branches cover deep link errors,
 * list refreshes, navigation to profiles, popups and browser pages, live-session setup,
 * onboarding, contact permission results, broadcast forwarding and view padding. caseId 8 has no
 * branch of its own and, like any unlisted value, reaches the final FrameLayout branch.
 */
package app.dispatch11

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.dispatch.FacebookAuthFailCallback
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.InvoiceData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.toDebugString
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.InviteRequestUpdateAction
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer whose behaviour is selected by [caseId], acting on [target] and the consumed value.
 */
class SwitchConsumer(@JvmField val target: Any?, @JvmField val caseId: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(it: Any?) {
        when (caseId) {
            // Deep link error path: the fetch failure is logged, then handed to the context as an
            // error.
            0 -> {
                val context = target as DeepLinkContext
                val e = it as CommandError
                Timber.e("Could not fetch conversation: %s", e.message)
                context.signalError(e)
            }
            1 -> {
                val adapter = target as DiscoveryCardAdapter
                val intent = it as Intent
                // A missing extra reads as false, so the adapter is refreshed only when the intent
                // carries a true payment-success flag.
                if (intent.getBooleanExtra("Key::payment_success", false)) {
                    adapter.notifyDataSetChanged()
                }
            }
            2 -> {
                val component = target as MemberListComponent
                val model = it as AttributionModel
                // A tap on a collapsed member row only expands it; a tap once it is expanded opens
                // that member's profile, using the member id for both the log and the fragment.
                if (component.getModel().isExpanded) {
                    val member = component.getModel().member
                    Timber.d("Launching Member Profile %s", member.id)
                    FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id))
                } else {
                    component.expand()
                }
            }
            3 -> {
                val driver = target as TableOfContentsDriver
                val component = it as LegacyButtonComponent
                // The clicked button is not consulted; the popup is built from the course held by
                // the driver.
                FullTableOfContentsPopup.createForCourse(driver.getCourse()).show()
            }
            4 -> {
                val fragment = target as JoinAsSpeakerFragment
                val device = it as MediaDevice
                // Choosing a media device replaces the device on the fragment's camera capture
                // source.
                fragment.cameraCaptureSource.device = device
            }
            5 -> {
                val fragment = target as ReadyToGoFragment
                val model = it as CheckBoxModel
                // The tooltip fills the string template with the silo name of the broadcast's
                // parent space, then shows it as an info dialog.
                val fromStringRes =
                    MNString.fromStringRes(R.string.live_notification_tooltip_template,
                        fragment.broadcast.parentSpace.siloName)
                DialogUtil.showInfo(fromStringRes)
            }
            6 -> {
                val adapter = target as GeneralMembersListFragment.RecyclerViewAdapter
                val data = it as ListData<*>
                // Only the items of the fetched list are handed to the adapter.
                adapter.onFetchSuccess(data.items)
            }
            7 -> {
                val model = target as ExternalNetworkCreateSignUpFragmentModel
                val button = it as ExternalSocialSignInButtonModel
                // Whichever social button was pressed, this starts the bypass with the Facebook
                // auth strategy, the network category screen and the create-network strategy, in
                // that argument order.
                model.beginBypassStrategy(ExternalOnboardingStrategy.FACEBOOK_AUTH, ExternalOnboardingScreen.NETWORK_CATEGORY,
                    ExternalOnboardingStrategy.CREATE_NETWORK)
            }
            9 -> {
                val model = target as BaseInternalOnboardingFragmentModel
                val data = it as InviteRequestUpdateData
                // The update is wrapped in an InviteRequestUpdateAction and passed to
                // AppUtil.runOnUiThread rather than applied inline.
                AppUtil.runOnUiThread(InviteRequestUpdateAction(data, model))
            }
            10 -> {
                val driver = target as PriceBreakdownDriver
                val composite = it as PriceBreakdownComposite
                Timber.d("See More Button Clicked")
                // The popup is built from the bundle and plan stored on the driver, not from the
                // clicked composite.
                FragmentNavigator.showFragment(ProductListPopup.forBundle(driver.bundleData,
                    driver.planData))
            }
            11 -> {
                val space = target as OwnableSpace
                val model = it as ProductListItemModel
                // The owned space is cast to Space for the about popup, which is opened with the
                // plan about page skipped and bundled product mode on.
                ContentController.selectSpaceForAboutPopup(space as Space).withForceSkipPlanAboutPage(true).withBundledProductMode(true).go()
            }
            12 -> {
                val model = target as NavigationButtonModel
                val e = it as CommandError
                // On a command error the button is only returned to idle; the error itself is not
                // reported in this branch.
                model.markIdle()
            }
            13 -> {
                val data = target as InvoiceData
                val model = it as NavigationButtonModel
                Timber.d("Opening Invoice...")
                // Opens the invoice's link in a browser, with a debug log before it.
                AppUtil.launchBrowser(data.link)
            }
            14 -> {
                val hooks = target as WebJSHooks
                val granted = it as Boolean
                // When permission is granted, the contact fetch starts with the subscription
                // handler and two callbacks built on hooks with case ids 24 and 17. When it is
                // denied, the JS contacts status is reset instead.
                if (granted) {
                    PhoneContactsHandler.fetchContactMailList(FragmentNavigator.subscriptionHandler,
                        FacebookAuthFailCallback(hooks, 24), BoundConsumer(hooks, 17))
                } else {
                    hooks.jsFunctions.resetContactsStatus()
                }
            }
            15 -> {
                val observer = target as BroadcastObserver
                val bundle = it as Bundle
                // trimIndent drops the raw string's blank first and last lines and its common
                // indentation, so the message logs as a single line.
                Timber.d(
                    """
                Received event for broadcast '${observer.broadcastName}' in ${observer.handler.fragmentTag}: ${bundle.toDebugString()}
                """.trimIndent()
                )
                // The bundle is forwarded unchanged to the observer's own callback, after it has
                // been logged.
                observer.onBroadcastReceived.accept(bundle)
            }
            16 -> {
                val component = target as LegacyEditComponent
                val model = it as LegacyEditModel
                // Copies the model's text into the edit field, replacing whatever the field
                // showed.
                component.inputEditText.setText(model.inputText)
            }
            17 -> {
                val responder = target as MNResponder<Boolean, Any?>
                val model = it as IconGutterModel
                // The responder is tried first with the gutter model and false; only when that
                // call yields false does the back press go to FragmentNavigator.
                if (!MNCallback.safeInvoke(responder, model, false)) {
                    Timber.d("Navigation Back (Down Chevron)...")
                    FragmentNavigator.handleBackPressed()
                }
            }
            else -> {
                // Calls alterPadding on the layout with null and the height of the container's
                // root view; nothing changes when the component returns no root view.
                val layout = target as FrameLayout
                val component = it as ContainerComponent
                val rootView = component.getRootView()
                if (rootView != null) {
                    layout.alterPadding(null, rootView.getHeight())
                }
            }
        }
    }
}
