/*
 * Listens for realtime "updated" messages about the one network it was built for. On a match it
 * refreshes that network first, and only the success callback launches, in the given scope, the
 * send of NetworkUpdatedEvent on the event bus. Listeners therefore see the reloaded data. A
 * failed refresh does nothing.
 */
package com.syrino.android.features.network.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.SpaceUpdatedData
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.features.network.events.NetworkUpdatedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NetworkPusherEventListener(
  private val eventBus: Message.Bus<Event>,
  internal val scope: CoroutineScope,
  private val network: Network
) : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(
      "updated"
    )
  }

  override fun parseAndProcess(
    eventName: String,
    json: String
  ) {
    when (eventName) {
      "updated" -> {
        // JSON that cannot be deserialized ends handling silently. Updates whose spaceId differs
        // from this network's id are ignored below.
        val data = deserializeInto<SpaceUpdatedData>(json) ?: return

        if (data.spaceId == network.id) {
          // Reload the network and announce the change once it has been refreshed
          network.refresh(MBApplication.getMainActivity(),
            { scope.launch { sendUpdatedEvent() } },
            {}
          )
        }
      }
    }
  }

  /**
   * Suspending, so the non-suspending refresh callback reaches it through scope.launch.
   */
  internal suspend fun sendUpdatedEvent() {
    eventBus.send(NetworkUpdatedEvent)
  }
}
