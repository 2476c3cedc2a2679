/*
 * Dispatches on an integer key to one of seven UI reactions, casting target and data to the types
 * that branch expects. Keys 0 to 5 each have their own branch: a feed update job, saving an
 * introduction, refreshing a conversation, opening an external event link, a search term change
 * and a participant menu. Every other key, 6 included, blocks the creator of a post card. Wrong
 * target or data types throw ClassCastException inside runThrows.
 */
package app.spaces.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.FeedMenuConsumer
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import app.actions3.CapturedAction
import app.dispatch11.DeepLinkActionRunnable2
import app.handlers4.DispatchingConsumer
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Runs one of several UI actions, chosen by key, on the given target and data
class ActionDispatcher(val key: Int, val target: Any?, val data: Any?) : MNAction, Serializable {

  override fun runThrows() {
    when (key) {
      // feed update
      0 -> {
        val event = target as UserActivityEvent
        val update = data as FeedUpdateData
        // The update work runs as a coroutine in the event's own scope. FeedUpdateJob gets the
        // event, the update and a null third argument.
        event.scope.launch(block = UserActivityEvent.FeedUpdateJob(event, update, null))
      }
      // introduction saved
      1 -> {
        val user = target as User
        @Suppress("UNCHECKED_CAST")
        val onJobComplete = data as () -> Unit
        // The introduction is copied from the user's string field into userData. Its
        // pending-change entry is then removed, so the edit no longer counts as unsaved.
        user.userData.introduction.text = user.getString("introduction", "")
        user.pendingChanges.remove("introduction")
        // The completion lambda is not called directly; it is wrapped in DeepLinkActionRunnable2
        // with key 3 and run through MNCallback.safeInvoke.
        MNCallback.safeInvoke(DeepLinkActionRunnable2(onJobComplete, 3))
      }
      // conversation refreshed
      2 -> {
        val fragment = target as BaseConversationDetailFragment
        val firstVisibleChatOffset = data as Ref.IntRef
        // The whole adapter is refreshed first, so the scroll that follows uses the refreshed
        // firstDataItemIndex. It restores the offset kept in the shared IntRef, for example 40 if
        // element was 40.
        fragment.adapter.notifyDataSetChanged()
        fragment.layoutManager
            .scrollToPositionWithOffset(fragment.adapter.firstDataItemIndex, firstVisibleChatOffset.element)
      }
      // external event link
      3 -> {
        val composite = target as EventInfoComposite
        val onComplete = data as MNAction
        // The URL is handled with both flags false. The DispatchingConsumer with key 0 carries
        // onComplete and the composite for the result.
        UrlUtil.handleUrl(composite.event.externalEventLink, false, false,
            DispatchingConsumer(0, onComplete, composite))
      }
      // search term changed
      4 -> {
        val fragment = target as InviteSpeakerFragment
        val model = data as SearchBarModel
        // Only the term is copied; any filtering that follows is done by the attendees object.
        fragment.attendees.searchTerm = model.searchTerm
      }
      // participant menu
      5 -> {
        val fragment = target as LiveSpaceParticipantsFragment
        val avatar = data as LiveAttendeeAvatar
        fragment.showParticipantMoreMenuDialog(avatar)
      }
      // block the card's creator
      else -> {
        val card = target as PostCard
        val onDismiss = data as MNConsumer<Any?>
        // A dark loading dialog opens before the blacklist request. CapturedAction with key 6
        // receives the card and onDismiss, and FeedMenuConsumer with key 2 is the other callback.
        LoadingDialog.showDark()
        NetworkPresenter.blacklistMember(FragmentNavigator.subscriptionHandler,
            card.creator.id, CapturedAction(card, onDismiss, 6), FeedMenuConsumer(2))
      }
    }
  }
}
