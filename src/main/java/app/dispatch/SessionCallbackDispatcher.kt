/*
 * Serves as one serializable MNConsumer that dispatches on the integer type fixed at construction,
 * casting the stored target and the received data to whatever that branch expects. The branches
 * cover session refresh completion, UI refreshes, typing events, cheer query failures, live
 * broadcast invites and joins, onboarding boot results, space About popups and list fetch errors.
 * Several branches build further dispatchers, such as DispatchActionWithArgs, CallbackDispatcher3,
 * ResultConsumer and SwitchedErrorConsumer, each with its own type code. Any type without its own
 * branch falls to the last one, which treats the target as a LegacyComponentAdapter and the data
 * as a CommandError.
 */
package app.dispatch

import android.content.Intent
import app.callbacks.dispatch.DispatchActionWithArgs
import app.dispatch6.CallbackDispatcher3
import app.dispatch11.ResultConsumer
import app.dispatch11.SwitchedErrorConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * Lambda/Callback Handler For Select Calls.
 *
 * Type Legend:
 *  0 - Session Refresh
 */
class SessionCallbackDispatcher(@JvmField val target: Any, @JvmField val type: Int) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(data: Any?) {
        when (type) {
            0 -> {
                val originalCallback = target as MNConsumer<AppSessionResult>
                val result = data as AppSessionResult

                // The session moves to READY only on success. The original callback still receives
                // every result, failed ones included, and the network refresh local broadcast is
                // sent in both cases after that callback.
                if (result.isSuccess()) {
                    AppSession.changeState(AppSessionState.READY)
                }
                MNCallback.safeInvoke(originalCallback, result)
                BroadcastUtil.sendLocalBroadcast("event:data:network_refresh")
            }
            1 -> {
                val builder = target as SpaceAboutNavigationBuilder
                // When no dismiss listener is set, the safe call skips accept entirely, so the
                // data is never cast to Intent.
                builder.dismissListener?.accept(data as Intent)
            }
            2 -> {
                (target as DiscoveryCardAdapter).notifyDataSetChanged()
            }
            3 -> {
                val conversation = target as Conversation
                val typingData = data as TypingEventData
                Timber.d("Typing Event Detected from User ${typingData.user.name}")
                // The conversation update is posted through runOnUiThread, so it runs on the UI
                // thread rather than the thread delivering the event.
                AppUtil.runOnUiThread { conversation.typingNotified(typingData) }
            }
            4 -> {
                (target as BaseConversationDetailFragment).onItemChatClickHandler()
            }
            5 -> {
                val deferred = target as CompletableDeferred<SimpleResult<Any?, Any?>>
                val error = data as CommandError
                Timber.d("Failed to query for cheers: ${error.message}")
                // Completing the deferred with a Failure that wraps the error lets code awaiting
                // the cheers query resume with that failure instead of an exception.
                deferred.complete(SimpleResult.Failure<Any?, Any?>(error))
            }
            6 -> {
                val component = target as CommentComponent
                (component.model as CommentModel).signalCheerIconClick()
            }
            7 -> {
                val fragment = target as ContextualFeedFragment
                val badge = data as BadgeModel
                // The badge tag is compared with the primary context first, then the secondary; a
                // tag matching neither opens no popup.
                if (badge.tag == fragment.primarySpaceContext.id) {
                    ContentController.selectSpaceForAboutPopup(fragment.primarySpaceContext as Space).go()
                } else if (badge.tag == fragment.secondarySpaceContext.id) {
                    ContentController.selectSpaceForAboutPopup(fragment.secondarySpaceContext).go()
                }
            }
            8 -> {
                val tag = target as Tag
                DialogHelper.showSpaceOnlyQuickPostsDialog(tag.toSpaceType())
            }
            9 -> {
                val fragment = target as FlexSpaceFragment
                WebUiNavigator.inSpace(fragment.primarySpaceContext).createEvent().show()
            }
            10 -> {
                val fragment = target as InviteSpeakerFragment
                val buttonModel = data as ButtonGutterModel
                // The button is marked busy before the invite request, and both the type-3 success
                // handler and the type-9 error handler receive this same button model.
                buttonModel.markBusy()
                fragment.broadcast.inviteAttendees(
                    fragment,
                    fragment.selectedPresence.memberList,
                    DispatchActionWithArgs(3, buttonModel, fragment),
                    CallbackDispatcher3(buttonModel, 9)
                )
            }
            11 -> {
                val fragment = target as LiveBroadcastFragment
                val space = data as LiveSpace
                // The received space is assigned before joinAsViewer is called; success goes to a
                // type-4 ResultConsumer and errors to a type-7 SwitchedErrorConsumer, both on the
                // same fragment.
                fragment.broadcast.liveSpace = space
                fragment.broadcast.joinAsViewer(fragment, ResultConsumer(fragment, 4), SwitchedErrorConsumer(fragment, 7))
            }
            12 -> {
                (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(data as CommandError)
            }
            13 -> {
                val model = target as ExternalSplashFragmentModel
                val rerouted = data as Boolean
                Timber.d("Finish Boot Completed...")
                // When the boot was rerouted, the model does not advance; otherwise goForward
                // continues onboarding.
                if (rerouted) {
                    Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
                } else {
                    Timber.d("Continuing Onboarding...")
                    model.goForward()
                }
            }
            15 -> {
                val composite = target as PriceBreakdownComposite
                // The composite passes itself as the argument to its own button click listener.
                MNCallback.safeInvoke(composite.buttonClickListener, composite)
            }
            16 -> {
                val space = target as OwnableSpace
                Timber.d("Showing Space About UI (Bundled Product Mode)...")
                // Unlike the popup in type 7, this one is built with the plan About page skipped
                // and bundled product mode turned on.
                ContentController.selectSpaceForAboutPopup(space as Space)
                    .withForceSkipPlanAboutPage(true)
                    .withBundledProductMode(true)
                    .go()
            }
            17 -> {
                val component = target as WalletListItemComposite
                (component.model as WalletListItemModel).onUnlinkClickedHandler.run()
            }
            else -> {
                val adapter = target as LegacyComponentAdapter<*>
                val error = data as CommandError
                MNCallback.safeInvoke(adapter.errorHandler, error)
                // After the error handler runs, isFetchingNext is reset to false for the failed
                // fetch.
                adapter.isFetchingNext = false
            }
        }
    }
}
