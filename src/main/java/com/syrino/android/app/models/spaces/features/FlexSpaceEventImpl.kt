/*
 * Builds the events feature of a flex space on BaseEventImpl, from the space's "events" navigation
 * tab. The upcoming event and hasLiveEvent are read from IndicatorsRepository under the space id,
 * and checkForLiveEvents routes the server's answer through ResultDispatcher or FailureDispatcher
 * together with this object. hasNewEvents is a local flag that markNewEvents and clearNewEvents
 * change only when it actually flips, broadcasting header activity for the space. Tab-derived
 * values other than id follow the current data.
 */
package com.syrino.android.app.models.spaces.features

import app.dispatch3.FailureDispatcher
import app.dispatch3.ResultDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData
import timber.log.Timber

/**
 * Events feature of a flex space. The space's upcoming event comes from the indicators, which a
 * live-event check refreshes; new-event state is kept locally.
 */
class FlexSpaceEventImpl(
    data: FlexSpaceData
) : BaseEventImpl<FlexSpaceData>(data) {

    /**
     * Computed once at construction: -1 when there was no events tab then.
     */
    override val id: Event.Id = Event.Id(findEventsTab()?.id ?: -1)

    /**
     * Starts false on each new instance and lives only in this object.
     */
    override var hasNewEvents: Boolean = false

    fun findEventsTab(): FeatureTabData? = data.navigationTabs.find { it.feature == "events" }

    /**
     * Each check asks for the space's next upcoming instance and stores it as the space's upcoming
     * event before onSuccess runs.
     */
    override fun checkForLiveEvents(
        bypassThrottle: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Uses MBApplication.mainActivity as the first argument; success goes to a
        // ResultDispatcher built with onSuccess and this, failure to a FailureDispatcher built
        // with this and onError.
        NetworkPresenter.getSpaceTopUpcomingEvent(
            MBApplication.mainActivity,
            parentId,
            { result -> ResultDispatcher(0, onSuccess, this).accept(result) },
            { error -> FailureDispatcher(0, this, onError).accept(error) }
        )
    }

    /**
     * Only a space without indicators yet is checked.
     */
    override fun fetchTrackingInfoIfNeeded() {
        // The no-argument call uses the defaults declared on the overridden checkForLiveEvents.
        if (IndicatorsRepository.get(parentId) == null) checkForLiveEvents()
    }

    override fun markNewEvents() {
        // Already set: no second broadcast.
        if (hasNewEvents) return

        hasNewEvents = true
        broadcastEventHeaderActivity(parentId)
    }

    override fun clearNewEvents(updateRemote: Boolean) {
        // Already clear: nothing runs, so no remote call is made even when updateRemote is true.
        if (!hasNewEvents) return

        // Cleared locally before the request, so a failed request leaves the flag false.
        hasNewEvents = false
        if (updateRemote) {
            // The header broadcast happens only after the server call succeeds; a failure is only
            // logged.
            NetworkPresenter.markEventsSeen(
                MBApplication.mainActivity,
                parentId,
                { broadcastEventHeaderActivity(parentId) },
                { Timber.w(it.toString()) }
            )
        }
    }

    override val upcomingEvent: com.syrino.android.data.models.Event
        get() = IndicatorsRepository.get(parentId)?.upcomingEvent ?: com.syrino.android.data.models.Event.EMPTY

    override val hasLiveEvent: Boolean
        get() = if (this.upcomingEvent.isEmpty()) false else this.upcomingEvent.isLive()

    override val name: MNString
        get() = findEventsTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.events)

    override val position: Int
        get() = findEventsTab()?.position ?: -1

    override val isEnabled: Boolean
        get() = findEventsTab() != null
}
