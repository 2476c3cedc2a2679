package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.indicators.api.IndicatorsRepository
import timber.log.Timber

/**
 * Network-level events feature; new-event state is kept locally, not fetched.
 */
class NetworkEventImpl(
    data: NetworkData
) : BaseEventImpl<NetworkData>(data) {
    override val id: Event.Id = Event.Id(data.navigationTabs.find { it.feature == "events" }?.id ?: -1)
    /**
     * Starts false on each instance, so the indicator resets when the object is recreated.
     */
    override var hasNewEvents: Boolean = false

    override fun checkForLiveEvents(
        bypassThrottle: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Live-event checking is delegated wholly to the shared repository, including throttling.
        IndicatorsRepository.checkForLiveEvents(bypassThrottle, onSuccess, onError)
    }

    override fun fetchTrackingInfoIfNeeded() {
        // No-op for network spaces
    }

    override fun markNewEvents() {
        // Guard keeps the header broadcast to once per transition from false to true.
        if (hasNewEvents) return

        hasNewEvents = true
        broadcastEventHeaderActivity(parentId)
    }

    override fun clearNewEvents(updateRemote: Boolean) {
        // Returns early when already cleared, which also stops the flex space loop below from
        // recursing back here.
        if (!hasNewEvents) return

        hasNewEvents = false
        // Clear the flag on every other flex space without pushing to the server again
        Spaces.forEachFlexSpace {
            if (it.id != parentId) {
                it.eventFeature.clearNewEvents(false)
            }
        }
        // The header is rebroadcast only after the server confirms; on failure the local flag
        // stays cleared.
        if (updateRemote) {
            NetworkPresenter.markEventsSeen(
                MBApplication.mainActivity,
                parentId,
                { broadcastEventHeaderActivity(parentId) },
                { Timber.w(it.toString()) }
            )
        }
    }

    /**
     * Always EMPTY here, so hasLiveEvent is always false for networks.
     */
    override val upcomingEvent: com.syrino.android.data.models.Event =
        com.syrino.android.data.models.Event.EMPTY

    override val hasLiveEvent: Boolean
        get() = if (this.upcomingEvent.isEmpty) false else this.upcomingEvent.isLive()

    override val name: MNString
        get() = data.navigationTabs.find { it.id == id.value }?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.events)

    override val position: Int
        get() = data.navigationTabs.find { it.feature == "events" }?.position ?: -1

    override val isEnabled: Boolean
        get() = data.navigationTabs.any { it.feature == "events" }
}
