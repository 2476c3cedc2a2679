/*
 * Reacts to post lifecycle events and picks the branch by event name after one parse into
 * FeedUpdateData. New posts may refresh live events of their space. Updates are republished on the
 * bus as PostUpdatedEvent. Removals go to RemovePostTask on the UI thread. Any name outside the
 * three listed falls through the when and does nothing.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.presenters.utils.JsonConverter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PostActivityEvent(
  private val eventBus: Message.Bus<Event>,
  private val scope: CoroutineScope
) : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(EVENT_NEW_POST, EVENT_UPDATE_POST, EVENT_REMOVE_POST)
  }

  override fun parseAndProcess(eventName: String, json: String) {
    if (!isApplicationReady()) return

    // The parse runs before the name is checked, so all three events pay for it. spaceId and
    // postType are read once and shared with the branches.
    val data: FeedUpdateData = JsonConverter.deserializeFeedUpdateData(json)
    val spaceId = data.spaceId
    val postType = data.postType

    when (eventName) {
      // All four conditions must hold. For example, the current user's own new event, a non-posted
      // status, or a space whose feed is out of context skips the fetch.
      EVENT_NEW_POST ->
        if (data.status == STATUS_POSTED
          && postType == TYPE_EVENT
          && data.creatorId != User.current().id
          && FeedNavigator.isFeedInContext(spaceId, data.spaceType)
        ) {
          // Fetch the space so its event feature can pick up the new event
          OwnableSpace.getOrFetch(
              MBApplication.getMainActivity(), spaceId,
              { space -> space.eventFeature.checkForLiveEvents() },
              { })
        }
      EVENT_UPDATE_POST ->
        scope.launch { eventBus.send(PostUpdatedEvent(feedData = data)) }
      EVENT_REMOVE_POST ->
        AppUtil.runOnUiThread(
            RemovePostTask(
                feedUpdateData = data,
                postType = postType,
                spaceId = spaceId))
    }
  }

  private companion object {
    const val EVENT_NEW_POST = "new_post"
    const val EVENT_UPDATE_POST = "update_post"
    const val EVENT_REMOVE_POST = "remove_post"
    const val TYPE_EVENT = "event"

    const val STATUS_POSTED = "posted"
  }
}
