package com.syrino.android.app.realtime.events

import app.dispatch.MultiCaseConsumer2
import app.spaces.callbacks.ActionDispatcher
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.UserUpdatedData
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.user.api.UserUpdatedAffectedEntities
import com.syrino.android.features.user.api.UserUpdatedEvent
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Handles the signed-in user's own channel: changes to the user (applied to the current user,
 * then announced with the posts and events they touch) and the user's last-seen feed ids.
 */
class UserActivityEvent(
  private val eventBus: Message.Bus<Event>,
  val scope: CoroutineScope,
  private val indicatorsRepository: IndicatorsRepository,
) : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(EVENT_USER_UPDATED, EVENT_FEED_UPDATED)
  }

  override fun parseAndProcess(eventName: String, json: String) {
    when (eventName) {
      EVENT_USER_UPDATED -> {
        val data = JsonConverter.deserializeInto(json, UserUpdatedData::class.java)
        if (data == null) {
          Timber.d("Failed to parse UserUpdatedData from json: $json")
          return
        }
        // The user is updated first; the event goes out with the entities the update touched.
        User.current().updateFromRealtime(data) { affected -> MultiCaseConsumer2(1, this, data).accept(affected) }
      }
      EVENT_FEED_UPDATED ->
        AppUtil.runOnUiThread(ActionDispatcher(0, this, JsonConverter.deserializeFeedUpdateData(json)))
    }
  }

  suspend fun processUserEvent(data: UserUpdatedData, affectedEntities: UserUpdatedAffectedEntities) {
    eventBus.send(UserUpdatedEvent(data, affectedEntities))
  }

  /**
   * Stores the feed ids the user has seen in a space, so its new-activity indicator clears.
   */
  class FeedUpdateJob(
    private val event: UserActivityEvent,
    private val update: FeedUpdateData,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
  ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
      event.indicatorsRepository.updateFeedIndicator(update.spaceId, update.lastSeenFeedIds)
    }
  }

  private companion object {
    const val EVENT_USER_UPDATED = "user_updated"
    const val EVENT_FEED_UPDATED = "feed_updated"
  }
}
