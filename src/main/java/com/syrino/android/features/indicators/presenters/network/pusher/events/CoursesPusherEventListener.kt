/*
 * Handles realtime "new_coursework" messages by deserializing the payload and flagging new
 * coursework for the space it names. If that space is in the current context, the handler sets the
 * course flag, fetches supplemental course data and sends two local broadcasts. On successful
 * fetch it posts an event on the bus from the given scope. Any other space only gets its indicator
 * updated through the repository.
 */
package com.syrino.android.features.indicators.presenters.network.pusher.events

import android.os.Bundle

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.midetec.api.NewCourseworkAvailableEvent
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CoursesPusherEventListener(
  val eventBus: Message.Bus<Event>,
  val scope: CoroutineScope,
  val repository: IndicatorsRepository,
) : RealtimeEvent() {

  override fun getEvents(): Array<String> =
    arrayOf("new_coursework")

  override fun parseAndProcess(eventName: String, json: String) {
    when (eventName) {
      "new_coursework" -> {
        // A payload that deserializes to null is dropped without any further action.
        JsonConverter.deserializeCourseWorkData(json)?.let { data ->
          if (SpaceContext.isSpaceInContext(data.spaceId)) {
            // The flag is set only for spaces with a course, but the fetch below runs either way.
            if (FlexSpace.get(data.spaceId).hasCourse) {
              FlexSpace.get(data.spaceId).courseFeature.hasNewCoursework = true
            }

            FlexSpace.get(data.spaceId)
              .courseFeature
              .fetchSupplementalCourseData(
                MBApplication.getMainActivity(),
                {
                  // The success callback posts the event inside scope.launch, and the empty
                  // failure callback ignores errors.
                  scope.launch {
                    eventBus.send(NewCourseworkAvailableEvent(data.spaceId))
                  }
                },
                {
                },
              )

            BroadcastUtil.sendLocalBroadcast(
              "event:data:coursework_activity",
              Bundle().withSpaceId(data.spaceId),
            )
            BroadcastUtil.sendLocalBroadcast(
              "event:data:header_activity",
              Bundle().withSpaceId(data.spaceId),
            )
          } else {
            // Spaces outside the current context are marked through the repository instead of
            // their course feature.
            repository.updateNewCourseworkIndicator(data.spaceId, true)
          }
        }
      }
    }
  }
}
