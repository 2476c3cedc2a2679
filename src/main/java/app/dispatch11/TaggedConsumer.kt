/*
 * Selects one of many small handlers through kind, so that one serializable consumer class can
 * serve many callbacks. Each branch casts the captured target, and often the accepted argument, to
 * the types it expects. It then navigates, updates a model, logs, or forwards the value. Kinds 0
 * to 15 each have their own branch, and any other kind falls to the last branch, which forwards
 * the dirty state. A target or argument of the wrong type throws ClassCastException out of
 * acceptThrows.
 */
package app.dispatch11

import ui.actions.ComponentAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import app.actions12.CancelDialogAction as DialogDismissAction
import com.syrino.android.app.navigation.FragmentNavigator
import app.navigation.MultiActionDispatcher
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import app.consumers.ClickHandlerConsumer
import app.actions.MultiActionConsumer
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.FragmentLifecycleAction
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardModel
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultComponent
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ConsoleView
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

/**
 * Shared consumer whose behaviour is selected by [kind]; [target] is the captured object for that behaviour.
 */
class TaggedConsumer(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                val ctx = target as DeepLinkContext
                val space = t as Space
                Timber.d("Going to Feed (if possible) and launching broadcast for space ${ctx.spaceId}...")
                // Navigation uses the id of the fetched Space argument, while the log line uses
                // the context's spaceId. On failure it goes to DeepLinkConsumer with tag 2, and on
                // success to DispatchingAction with tag 0, and both hold the same context.
                sendNavigationCommand(NavigateToFeed(
                    spaceId = space.id,
                    onError = DeepLinkConsumer(ctx, 2),
                    onSuccess = DispatchingAction(ctx, 0)
                ))
            }
            1 -> {
                val fragment = target as BaseConversationDetailFragment
                val model = t as ComposerBarModel
                // The busy flag is checked and then set before any send, so a second accept while
                // the model is busy does nothing.
                if (!model.isBusy) {
                    Timber.d("Composer Commit Button Clicked...")
                    model.markBusy()
                    // Only a conversation with a paired member checks the blacklist. With no
                    // paired member, the draft is sent straight away with
                    // ComponentAction(fragment, 2) as its callback.
                    fragment.conversation.pairedMember?.let { pairedMember ->
                        if (AppSession.currentUser.hasBlacklistedMember(pairedMember.id)) {
                            // A blocked paired member gets the warning dialog instead of a send.
                            // The lifecycle action and the component action are handed to the
                            // dialog.
                            DialogUtil.showChatBlockedMemberWarning(
                                pairedMember,
                                FragmentLifecycleAction(fragment, 0),
                                ComponentAction(fragment, 2)
                            )
                        } else {
                            fragment.sendDraftMessage(MultiActionDispatcher(fragment, 1))
                        }
                        // The let block ends in Unit so that it is never null, which means the
                        // elvis send runs only when pairedMember is null.
                        Unit
                    } ?: fragment.sendDraftMessage(ComponentAction(fragment, 2))
                }
            }
            2 -> (target as PairConversationDetailFragment).memberPresenceFetchNextOnSuccess.accept(t as Int)
            3 -> {
                val component = target as ComposerToolbarComponent
                // The mention reaches the toolbar model's callback only when
                // onMentionSuggestionSelected is set. A null callback drops it silently.
                val mention = t as MemberMention
                (component.model as ComposerToolbarComponentModel).onMentionSuggestionSelected?.accept(mention)
            }
            4 -> {
                val fragment = target as LockedContentFragment
                val component = t as DynamicTitleHeaderComponent
                fragment.space.headerVideo.url
                // The video source is built from the fragment's space header video, and the
                // clicked header component plays no part in it.
                VideoManager.launch(fragment, VideoSource.createFromHeader(fragment.space.headerVideo))
            }
            5 -> {
                val fragment = target as DebugConsoleFragment
                val model = t as TextGutterModel
                val console: ConsoleView = fragment.console
                // Focuses the fragment's console and then scrolls it to the end.
                console.requestFocus()
                console.scrollToEnd()
            }
            6 -> {
                // Navigation is left to the composite's own model, which must be a
                // NonSpaceMemberCardModel.
                val component = target as NonSpaceMemberCardComposite
                val model = t as PromoCardModel
                (component.model as NonSpaceMemberCardModel).handlePrimaryNavigation()
            }
            7 -> {
                val data = target as FeedUpdateData
                val err = t as CommandError
                // Only logs, using the space id from the captured update data. The error is
                // neither rethrown nor shown.
                Timber.w("Failed fetching Space ${data.spaceId} in Feed.realtimeFeedUpdate()")
            }
            8 -> {
                val model = target as AvatarBarModel
                val err = t as CommandError
                // A failed command resets the avatar bar model to idle.
                model.markIdle()
            }
            9 -> {
                val fragment = target as PostFragment
                // Adds the mention to the composer first, then closes the mention list in the
                // toolbar.
                fragment.composerComponent.addMentionWithSpace(t as MemberMention)
                fragment.composerToolbarComponent.toggleMentions(false)
            }
            10 -> {
                val component = target as ExternalSearchNetworkResultComponent
                val network = t as Network
                // There are three cases. The current network relaunches the app core. A saved
                // network is switched to through App.switchToNetwork. An unknown network shows the
                // dark loading dialog and then sets it as the intermediate network, with
                // MultiActionConsumer(5) as the callback.
                if (network.isCurrent) {
                    Timber.d("Switching back to Current Network...")
                    App.launchAppCore(false)
                } else if (AppConfig.hasSavedNetwork(network.id)) {
                    App.switchToNetwork(component, network.id, ClickHandlerConsumer(4))
                } else {
                    Timber.d("Starting Onboarding for %s", network.name)
                    LoadingDialog.showDark()
                    AppSession.setIntermediateNetwork(component, network.id, MultiActionConsumer(5))
                }
            }
            11 -> {
                val popup = target as ExpiredSubscriptionPopup
                val data = t as android.content.Intent
                // Only an Intent whose payment_success extra is true navigates to the popup's
                // space. If the extra is missing it defaults to false, and nothing happens.
                if (data.getBooleanExtra("Key::payment_success", false)) {
                    sendNavigationCommand(NavigateToSpace(
                        spaceId = popup.space.id,
                        onError = MultiActionConsumer(7)
                    ))
                }
            }
            12 -> {
                val model = target as ButtonGutterModel
                val data = t as android.content.Intent
                // Resets the button gutter model to idle, whatever the returned Intent contains.
                model.markIdle()
            }
            13 -> {
                val profileFragment = target as ProfileFragment
                // Opens a members list for the profile's person, built from the person's id, the
                // localized followers string, and the value 2.
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forAssociation(
                        profileFragment.person.id,
                        profileFragment.resolveString(com.syrino.android.R.string.followers),
                        2
                    )
                )
            }
            14 -> {
                val model = target as LegacyButtonModel
                val err = t as CommandError
                // Logs the error and returns the button to idle before showing the error dialog
                // with DialogDismissAction(2).
                Timber.d("Failed to toggle plan: %s", err.message)
                model.markIdle()
                DialogUtil.showError(err, DialogDismissAction(2))
            }
            15 -> {
                val adapter = target as ComponentAdapter<*>
                val count = t as Int
                // Reports count new items added in the forward direction. For example, 20 gives
                // PaginationResult(false, FORWARD, 20). fetchingNext is cleared only after the
                // adapter has been told about them.
                adapter.notifyItemsAdded(PaginationResult(false, ComponentAdapter.PaginationDirection.FORWARD, count))
                adapter.fetchingNext = false
            }
            else -> {
                // Any kind outside 0 to 15 reaches this branch, so the target must be a
                // BaseComponentModel or the cast throws.
                val model = target as BaseComponentModel<*>
                // The argument is a handler that receives the model's state
                (t as MNConsumer<Any?>).accept(model.isDirty)
            }
        }
    }
}
