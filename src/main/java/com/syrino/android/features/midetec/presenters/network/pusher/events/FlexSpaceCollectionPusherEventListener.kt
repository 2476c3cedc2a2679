/*
 * Keeps the local flex space collection model in step with realtime events. Each event's JSON is
 * deserialized, applied to `network`, and then announced on the event bus inside `scope`. The
 * change to `network` finishes before the bus send is started, so subscribers that read `network`
 * see the new state. The `repository` parameter is never read here.
 */
package com.syrino.android.features.midetec.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.features.midetec.FlexSpaceCollectionImpl
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.api.FlexSpaceCollectionCreatedEvent
import com.syrino.android.features.midetec.api.FlexSpaceCollectionDeletedEvent
import com.syrino.android.features.midetec.api.FlexSpaceCollectionReorganizedEvent
import com.syrino.android.features.midetec.api.FlexSpaceCollectionUpdatedEvent
import com.syrino.android.features.midetec.api.FlexSpaceCollectionsReorganized
import com.syrino.android.features.midetec.data.FlexSpaceCollectionData
import com.syrino.android.features.midetec.data.PositionMapData
import com.syrino.android.features.midetec.data.pusher.CollectionDeletedData
import com.syrino.android.features.midetec.data.pusher.CollectionReorganizedEventData
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FlexSpaceCollectionPusherEventListener(
  private val eventBus: Message.Bus<Event>,
  private val scope: CoroutineScope,
  private val network: Network,
  private val repository: SpaceRepository<FlexSpace>,
) : RealtimeEvent() {

  /**
   * These names must match the `when` branches in `parseAndProcess`. A name listed here but not
   * handled there would be received and then do nothing.
   */
  override fun getEvents() = arrayOf(
    "create_collection",
    "delete_collection",
    "update_collection",
    "reorder_spaces_collections",
    "reorder_spaces")

  /**
   * An event name with no branch is ignored. A payload that deserializes to null is dropped with
   * no error and no bus event.
   */
  override fun parseAndProcess(eventName: String, json: String) {
    when (eventName) {
      "create_collection" -> {
        json.deserializeInto(FlexSpaceCollectionData::class.java)?.let {
          // A newly created collection starts without spaces
          val collection = FlexSpaceCollectionImpl(it, emptyList())
          network.insertFlexSpaceCollection(collection)
          // The send runs in a coroutine on `scope`, so the caller does not wait for subscribers.
          scope.launch { eventBus.send(FlexSpaceCollectionCreatedEvent(collection)) }
        }
      }
      "delete_collection" -> {
        // A deleted event is sent only when `network` returns the removed collection. A delete for
        // an unknown id, or a repeated delete, sends nothing.
        json.deserializeInto(CollectionDeletedData::class.java)?.let { collectionDeletedData ->
          network.removeFlexSpaceCollection(collectionDeletedData.collectionId)?.let { collection: FlexSpaceCollection ->
            eventBus.send(FlexSpaceCollectionDeletedEvent(collection), scope)
          }
        }
      }
      "update_collection" -> {
        // As with delete, a null result from `updateFlexSpaceCollection` means no updated event is
        // sent.
        json.deserializeInto(CollectionUpdatedData::class.java)?.let { updatedData ->
          network.updateFlexSpaceCollection(updatedData)?.let { collection: FlexSpaceCollection ->
            eventBus.send(FlexSpaceCollectionUpdatedEvent(collection), scope)
          }
        }
      }
      "reorder_spaces" -> {
        // Reorders the spaces inside the single collection named by `collectionId`. The next
        // branch reorders the collections themselves.
        json.deserializeInto(CollectionReorganizedEventData::class.java)?.let {
          network.reorderMideTec(it.collectionId, it.positionMap)
          scope.launch { eventBus.send(FlexSpaceCollectionReorganizedEvent(it.collectionId, it.positionMap)) }
        }
      }
      "reorder_spaces_collections" -> {
        // A missing `positionMap` in an otherwise valid payload also skips both the reorder and
        // the event.
        json.deserializeInto(PositionMapData::class.java)?.positionMap?.let {
          network.reorderFlexSpaceCollections(it)
          scope.launch { eventBus.send(FlexSpaceCollectionsReorganized(it)) }
        }
      }
    }
  }
}
