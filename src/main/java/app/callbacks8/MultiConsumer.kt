/*
 * Routes one callback value to a UI behaviour chosen by kind, from 0 to 11 plus a default for any
 * other number, with target holding the screen, component or model that branch acts on. Each
 * branch casts target, and for some kinds value, to a fixed type, so a kind paired with the wrong
 * objects throws ClassCastException. Kinds 0 and 3 wrap the value or target in further callbacks
 * instead of acting at once. Java serialization of this object succeeds only if target is
 * serializable too.
 */
package app.callbacks8

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultComponent
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch.ConsumerSwitch
import app.dispatch11.DispatchingAction
import app.actions5.ViewActionRunnable
import app.network.consumers.ErrorSwitchConsumer
import java.io.Serializable

/**
 * Consumer whose behaviour on [target] is selected by [kind].
 */
class MultiConsumer(private val target: Any?,
                    private val kind: Int): MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when(kind) {
            // The first cast smart-casts target, so the next argument reads space.id without
            // casting again. Value must be an MNConsumer, and the same value goes to both the
            // success wrapper and the error wrapper, each built with 1.
            0 -> NetworkPresenter.getSpaceAllMembers(
                target as AboutNetworkFragment,
                target.space.id,
                1,
                10,
                null,
                MemberQueryOptions.create("hosts_moderators"),
                null,
                null,
                ConsumerSwitch(1, value as MNConsumer<Any?>),
                ErrorSwitchConsumer(1, value)
            )
            // Opens an image dialog for the thumbnail URL of the message in the component's model;
            // value is ignored.
            1 -> ViewImageDialog.createUsingUrl(
                (target as ChatThumbnailComponent).model.message.thumbnailUrl
            ).show()
            // Shows the keyboard for the console view before giving it focus.
            2 -> with(target as DebugConsoleFragment) {
                AppUtil.showKeyboard(console)
                console.requestFocus()
            }
            // Marks the coursework post completed through the model, passing two further callbacks
            // built on the same target with 4 and 5.
            3 -> (target as CourseworkComposite).model
                .updatePostCompletionStatus(FragmentNavigator.getSubscriptionHandler(),
                    true,
                    DispatchingAction(target, 4),
                    ViewActionRunnable(target, 5))
            // Only tells the feed component that its header changed; value is ignored.
            4 -> (target as BaseSpaceFeedFragment).feedComponent.notifyHeaderUpdated()
            // Value must be HashtagData; it is added to the composer, and then the hashtag toolbar
            // is switched off with false.
            5 -> with(target as PostFragment) {
                composerComponent.addHashtag(value as HashtagData)
                composerToolbarComponent.toggleHashtags(false)
            }
            6 -> with(target as WelcomeFragment) {
                val currentUser = User.current()
                // The referrer decides the path. If the current user can chat privately with them,
                // a pair conversation opens; otherwise their profile is shown by id. Each path
                // logs its event against the current network's id before navigating.
                if (currentUser.isPrivateChatEnabled(referrer)) {
                    LegacyAnalytics.sendEvent(
                        "clicked invitee welcome modal say hello button",
                        "click",
                        "button",
                        "clicked_invitee_welcome_say_hello",
                        Network.current().id
                    )
                    PairConversationDetailFragment.launchForMember(referrer)
                } else {
                    // Each branch sends its own event key, matching its description.
                    LegacyAnalytics.sendEvent(
                        "clicked invitee welcome modal view profile button",
                        "click",
                        "button",
                        "clicked_invitee_welcome_view_profile",
                        Network.current().id
                    )
                    ProfileFragment.createForUser(referrer.id).show()
                }
            }
            // Target is smart-cast after the first cast, so the component's own model result is
            // handed to its own click handler.
            7 -> (target as ExternalSearchNetworkResultComponent).clickHandler.accept(
                target.model.result
            )
            // Value must be a CommandError. The error dialog is shown first, and then the button's
            // model is returned to idle.
            8 -> {
                val commandError = value as CommandError
                DialogUtil.showError(commandError)
                (target as LegacyButtonComponent).model.markIdle()
            }
            // Opens the members list for the profile's person, titled with the following string
            // resource.
            9 -> with(target as ProfileFragment) {
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forAssociation(person.id,
                        resolveString(R.string.following),
                        1
                    )
                )
            }
            // Builds the product list popup from the composite's bundle and its model's plan, then
            // shows it by passing showFragment as a function reference.
            10 -> (target as ConfirmWalletComposite).run {
                ProductListPopup.forBundle(bundle, model.plan).let(FragmentNavigator::showFragment)
            }
            // Hands the CommandError to the adapter's post-fetch error handler and only then
            // clears fetchingNext.
            11 ->  with (target as ComponentAdapter<*>) {
                MNCallback.safeInvoke(postFetchErrorHandler, value as CommandError)
                fetchingNext = false
            }
            else -> (target as BaseComponentModel<*>).run {
                (value as MNConsumer<Any?>).accept(getTransparency())
            }
        }
    }
}
