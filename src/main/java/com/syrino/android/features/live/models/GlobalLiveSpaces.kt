/*
 * Keeps the app-wide list of live spaces and mirrors each entry's presence into two side effects:
 * the online indicator for its parent space in IndicatorsRepository, and the registration of its
 * general attendee realtime event. A bulk load goes fetch → addAll and replaces the list, then
 * posts a refreshed event. Single live spaces come and go through dynamicAdd and dynamicRemove,
 * which notify the index-based handlers and post an updated event. Lookups return LiveSpace.EMPTY
 * instead of null when nothing matches.
 */
package com.syrino.android.features.live.models

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent
import com.syrino.android.features.live.api.GlobalLiveSpacesUpdatedEvent
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

class GlobalLiveSpaces : LegacySimpleIndexablePageableModel<LiveSpace>()
{
    /**
     * Handlers receive the item's position and the item; for removals the position is where the
     * item sat before it was taken out.
     */
    private val onItemRemoved = mutableListOf<MNBiConsumer<Int, LiveSpace>>()
    private val onItemAdded = mutableListOf<MNBiConsumer<Int, LiveSpace>>()

    fun addOnItemRemovedHandler(handler: MNBiConsumer<Int, LiveSpace>) { onItemRemoved.add(handler) }
    fun removeOnItemRemovedHandler(handler: MNBiConsumer<Int, LiveSpace>) { onItemRemoved.remove(handler) }
    fun addOnItemAddedHandler(handler: MNBiConsumer<Int, LiveSpace>) { onItemAdded.add(handler) }
    fun removeOnItemAddedHandler(handler: MNBiConsumer<Int, LiveSpace>) { onItemAdded.remove(handler) }

    companion object
    {
        @JvmStatic
        fun create() = GlobalLiveSpaces()
    }

    /**
     * When shouldClear is false, incoming entries are not checked against existing ids, unlike
     * dynamicAdd.
     */
    fun addAll(data: List<LiveSpace>, shouldClear: Boolean = true)
    {
        // Clearing first turns the indicators off and unregisters events for the old entries
        // before the new ones are switched on.
        if (shouldClear) clear()
        data.forEach {
            IndicatorsRepository.updateOnlineLiveSpaceIndicator(it.parentTag.id, true)
            it.registerRealtimeEvent(it.generalAttendeeEvent)
        }
        items.addAll(data)

        // The refreshed event is sent even when data is empty.
        MBApplication.eventBus.send(GlobalLiveSpacesRefreshedEvent, MBApplication.scope)
    }

    /**
     * Side effects for each item are undone before super.clear() empties the list; otherwise the
     * indicators would stay on and the events would stay registered.
     */
    override fun clear()
    {
        items.forEach {
            IndicatorsRepository.updateOnlineLiveSpaceIndicator(it.parentTag.id, false)
            it.unregisterRealtimeEvent(it.generalAttendeeEvent)
        }

        super.clear()
    }

    fun dynamicAdd(liveSpace: LiveSpace)
    {
        // An id that is already present is ignored entirely: no handler call, no event and no
        // indicator change.
        if (items.none { it.id == liveSpace.id }) {
            items.add(liveSpace)
            onItemAdded.forEach {
                // The index is looked up after appending, so handlers get the position the new
                // item occupies.
                it.accept(items.indexOf(liveSpace), liveSpace)
            }

            MBApplication.eventBus.send(GlobalLiveSpacesUpdatedEvent, MBApplication.scope)

            IndicatorsRepository.updateOnlineLiveSpaceIndicator(liveSpace.parentTag.id, true)
            liveSpace.registerRealtimeEvent(liveSpace.generalAttendeeEvent)
        }
    }

    fun dynamicRemove(id: Long): Int
    {
        // Returns -1 when the id is absent, and nothing else happens.
        val location = items.indexOfFirst { it.id == id }
        if (location > -1) {
            // For example, removing the second of three items reports index 1 to handlers and to
            // the caller.
            val liveSpace = items.removeAt(location)
            onItemRemoved.forEach {
                it.accept(location, liveSpace)
            }

            MBApplication.eventBus.send(GlobalLiveSpacesUpdatedEvent, MBApplication.scope)

            IndicatorsRepository.updateOnlineLiveSpaceIndicator(liveSpace.parentTag.id, false)
            liveSpace.unregisterRealtimeEvent(liveSpace.generalAttendeeEvent)
        }
        return location
    }

    fun fetch(handler: SubscriptionHandler)
    {
        if (AppUtil.hasChimeAvailable()) {
            // addAll is the success callback with its default clear, so each successful fetch
            // replaces the whole list; errors go to a consumer that does nothing.
            Network.current().fetchLiveSpaces(handler, this@GlobalLiveSpaces::addAll, RxUtil.getEmptyConsumer())
        }
    }

    /**
     * Returns the first match by id, or LiveSpace.EMPTY when there is none.
     */
    fun get(id: Long): LiveSpace = items.firstOrNull { it.id == id } ?: LiveSpace.EMPTY
    fun getFromParent(parentSpaceId: Long): LiveSpace = items.firstOrNull { it.parentTag.id == parentSpaceId } ?: LiveSpace.EMPTY
    /**
     * Both overloads match on the parent tag id, not on the live space's own id.
     */
    fun hasOnlineLive(spaceId: Long): Boolean
            = items.any { it.parentTag.id == spaceId }

    fun hasOnlineLive(space: OwnableSpace): Boolean
            = items.any { it.parentTag.id == space.id }

    fun isEmpty() = items.isEmpty()
}
