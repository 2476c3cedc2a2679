/*
 * Passes a result to one of fourteen handlers, chosen by the integer dispatch: cases 0 to 12, and
 * else for every other value. The stored target and the incoming arg are each cast to whatever the
 * chosen branch expects, and several branches ignore arg entirely. Some branches build further
 * dispatching consumers and so chain calls onward. Branch 3 hands its fragment to
 * SwitchObjectConsumer with 8, and branch 7 wraps the callback it receives in
 * TaggedResultConsumer2 and SessionCallbackConsumer. A wrong target or arg type fails with a cast
 * exception only when acceptThrows runs.
 */
package app.dispatch11

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand
import app.dispatch.SwitchObjectConsumer
import app.dispatch.TaggedResultConsumer2
import app.dispatch.SessionCallbackConsumer
import java.io.Serializable
import java.util.ArrayList
import timber.log.Timber

/**
 * Consumer that forwards its argument to one of several targets, chosen by [dispatch].
 */
class ResultConsumer : MNConsumer<Any?>, Serializable {
    /**
     * Untyped and cast again per branch, so it must match the type that dispatch selects.
     */
    val target: Any?
    val dispatch: Int

    constructor(target: Any?, dispatch: Int) {
        this.target = target
        this.dispatch = dispatch
    }

    override fun acceptThrows(arg: Any?)
    {
        when(dispatch) {
            // Here arg must be a CommandError, and the delete popup below ignores arg.
            0 -> (target as DeepLinkContext).signalError((arg as CommandError))
            1 -> {
                val popup = target as EventDeletePopup
                Timber.d("Continue Selected")
                EventMessageAllPopup.createForDelete(popup.card).show()
            }
            2 -> {
                val composite = target as PostCardComposite<*, *, *>
                // Opening the attributed user's profile is skipped while the post's video is still
                // processing.
                if (!composite.isVideoProcessing) {
                    ProfileFragment.createForUser(composite.model.cardModel.attributedUser.id).show()
                }
            }
            3 -> {
                val fragment = target as PostFragment
                // Arg is a menu index. Null or any value outside 0 to 4 matches no case and does
                // nothing. For example, 1 sets the ask-question title, marks it dirty and replaces
                // the draft with one made from the current draft and "poll".
                when (arg as Int?) {
                    0 -> {
                        // markDirty is chained after updateTitle on the returned model, so the new
                        // title is flagged for refresh.
                        fragment.titleComponent.model.updateTitle(R.string.quick_post_down_arrow).markDirty()
                        fragment.updateDraft(DraftQuickPost.create(fragment.currentDraft, "tip"))
                    }
                    1 -> {
                        fragment.titleComponent.model.updateTitle(R.string.ask_question_down_arrow).markDirty()
                        fragment.updateDraft(DraftQuickPost.create(fragment.currentDraft, "poll"))
                    }
                    2 -> WebUiNavigator.inNetwork().createEvent(fragment.currentDraft.owningSpaceTagWithFallback).show()
                    3 -> WebUiNavigator.inNetwork().createArticle(fragment.currentDraft.owningSpaceTagWithFallback).show()
                    // The menu's result goes back to this same fragment through
                    // SwitchObjectConsumer with dispatch 8.
                    4 -> DialogUtil.showCreatePollMenuDialog(fragment.currentDraft, SwitchObjectConsumer(fragment, 8))
                }
            }
            4 -> {
                val fragment = target as LiveBroadcastFragment
                // The loading dialog is closed before the meeting join starts, and arg must be
                // ChimeMeetingData.
                LoadingDialog.close()
                fragment.joinMeeting((arg as ChimeMeetingData), true)
            }
            5 -> {
                val fragment = target as ReadyToGoFragment
                (fragment.engagementBoostSpinner.model as ViewComponentModel).gone()
                fragment.footerSpacer.model.show()
            }
            // Only the items list of the ListData reaches the adapter, and no other ListData field
            // is passed.
            6 -> (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchSuccess((arg as ListData<Person>).items)
            7 -> {
                val fragment = target as InternalPlanSelectionFragment
                // Arg is itself a consumer. The same callback is wrapped twice, with tags 1 and 5,
                // and passed as the last two arguments of getBundles. The query asks for external
                // bundles of the network that Network.intermediate(true) returns.
                val callback = arg as MNConsumer<Any?>
                NetworkPresenter.getBundles(
                    fragment,
                    BundleQueryOptions().withExternalBundles(Network.intermediate(true).id),
                    TaggedResultConsumer2(1, callback),
                    SessionCallbackConsumer(5, callback)
                )
            }
            // Target is a no-argument function, and arg is ignored.
            8 -> (target as Function0<Unit>).invoke()
            9 -> {
                val fragment = target as BaseAboutPlanFragment<*>
                // Passes the fragment's own title model and selected plan as the purchase
                // arguments.
                fragment.onBuyButtonClicked(fragment.aboutTitle.model, fragment.selectedPlan)
            }
            10 -> {
                val fragment = target as ProfileFragment
                Timber.d("Tapped Chat Button")
                // The analytics event is sent before the chat screen for the profile's person
                // launches.
                LegacyAnalytics.sendEvent("user profile chat button", "click", "button", "user_profile")
                PairConversationDetailFragment.launchForMember(fragment.person)
            }
            11 -> {
                val builder = SmallDialog.SmallDialogBuilder()
                // Target must be an ArrayList of ActionWithTitle. Actions are added in list order,
                // and an empty list still shows the dialog with no actions.
                for (action in target as ArrayList<ActionWithTitle>) {
                    builder.addAction(action)
                }
                builder.show()
            }
            12 -> {
                val hooks = target as WebJSHooks
                // Arg must be a non-null Boolean. The selection is logged and then forwarded
                // unchanged to the hooks' listener.
                val selection = arg as Boolean
                Timber.d("Confirmation Dialog Selection: [$selection]")
                hooks.listener.confirmComplete(selection)
            }
            else -> {
                // Handles dispatch 13 and any other unmatched number, so target must be a
                // Conversation. The analytics label is the last message's id as a string.
                val conversation = target as Conversation
                LegacyAnalytics.sendEvent(
                    "new space chat message in toast notification",
                    "click",
                    "chat",
                    conversation.lastMessage.id.toString()
                )
                // A toast window may be absent, so dismissal is skipped when toastWindow is null,
                // before navigating to the chat.
                ToastUtil.toastWindow?.dismiss()
                sendNavigationCommand(NavigateToChat(conversation))
            }
        }
    }

}
