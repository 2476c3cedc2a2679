/*
 * Wraps a SegmentData record as an observable segment whose properties read through to the current
 * record, so replacing it updates them together. refresh fetches the segment through
 * NetworkPresenter; on success it swaps the record, re-caches this object in Spaces and runs
 * onSuccess. applyFetchedSegment does the same three steps for a given segment.
 */
package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.presenters.utils.SubscriptionHandler

class SegmentImpl(private var spaceData: SegmentData) : BaseObservable(), Segment
{
    override val type: String = "Segment"

    override val id get() = spaceData.id
    override val createdAt get() = spaceData.createdAt
    override val creatorId get() = spaceData.creatorId
    override val description get() = spaceData.description
    override val lastActivityAt get() = spaceData.lastActivityAt
    override val location get() = spaceData.location
    // name comes from the record's title field.
    override val name get() = spaceData.title
    // Read from Network.intermediate(true) each time, not from this segment's data.
    override val siloName : MNString get() = Network.intermediate(true).segmentSiloName
    override val theme get() = spaceData.theme
    override val updatedAt get() = spaceData.updatedAt
    override val isValid get() = spaceData.isNotEmpty

    // On failure only onError runs and the old record stays in place.
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // Swap in the freshly fetched data and re-cache this segment
        NetworkPresenter.getSegment(handler, id, {
            spaceData = it
            Spaces.cache(this)
            onSuccess.run()
        }, onError)
    }

    companion object
    {
        /**
         * Success path of refresh: swaps in the freshly fetched data, re-caches the segment and
         * runs onSuccess.
         */
        @JvmStatic
        internal fun applyFetchedSegment(segment: SegmentImpl, onSuccess: MNAction, data: SegmentData)
        {
            segment.spaceData = data
            Spaces.cache(segment)
            onSuccess.run()
        }
    }
}
