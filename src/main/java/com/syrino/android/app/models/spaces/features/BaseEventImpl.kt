/*
 * Holds a space's data for an event feature and exposes the data's id as the parent id, with
 * updateData swapping in fresh data. Subclasses supply the upcoming event.
 */
package com.syrino.android.app.models.spaces.features

import android.os.Bundle
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.legacy.BroadcastUtil

abstract class BaseEventImpl<T : OwnableSpaceData>(var data: T) : Event<T> {

    abstract val upcomingEvent: com.syrino.android.data.models.Event

    fun broadcastEventHeaderActivity(targetSpaceId: Long) {
        val eventHeaderDataReturnFilter = Bundle().withSpaceId(targetSpaceId)
        // Sends a local broadcast tagged with the target space id so that listeners for event
        // header activity can react.
        BroadcastUtil.sendLocalBroadcast("event:data:header_activity", eventHeaderDataReturnFilter)
    }

    override val parentId: Long get() = data.id

    override fun updateData(data: T) {
        this.data = data
    }
}
