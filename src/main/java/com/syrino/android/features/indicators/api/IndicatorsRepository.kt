/*
 * Keeps one Indicators value per space id in a concurrent map and republishes all of them as a
 * list on a StateFlow, which per-space flows filter by id. Each update goes through
 * updateIndicator, which passes the stored value, or a fresh Indicators for an unknown id, through
 * a transform and then emits if asked. Two network paths feed it: a top-feed-ids query for one
 * space, and a throttled, paged fetch of the network's upcoming events. clear resets the map, the
 * pending set and the throttle timestamp, then emits an empty list.
 */
package com.syrino.android.features.indicators.api

import app.dispatch9.ActionRunner
import app.events.indicators.IndicatorFetchConsumer
import app.spaces.callbacks.FetchUpcomingEventConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.indicators.data.IndicatorData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Session-wide store of the activity indicators of every space (new feed items, upcoming or live
 * event, new coursework, unread chat, online live space), published as a flow for the drawer and
 * the space screens.
 */
object IndicatorsRepository {
    /**
     * The map holds the current values; the flow only carries snapshots of them taken by
     * emitAllIndicators.
     */
    val indicatorsById: MutableMap<Long, Indicators> = ConcurrentHashMap()
    // Spaces whose upcoming event was already set during the current paged events fetch
    val pendingFeedIds: MutableSet<Long> = mutableSetOf()
    /**
     * Starts as an empty list, so collectors get an empty list before any update arrives.
     */
    private val indicatorsStateFlow = MutableStateFlow<List<Indicators>>(listOf())
    val indicatorsFlow: StateFlow<List<Indicators>> = indicatorsStateFlow.asStateFlow()
    private var lastNetworkEventsFetch = 0L

    fun get(spaceId: Long): Indicators? = indicatorsById[spaceId]

    fun getAllIndicators(): List<Indicators> = indicatorsById.values.toList()

    /**
     * Emits null for a space with no entry yet; it re-evaluates whenever any space's snapshot is
     * emitted.
     */
    fun getIndicatorsFlow(spaceId: Long): Flow<Indicators?> =
        indicatorsFlow.map { all -> all.find { it.spaceId == spaceId } }

    /**
     * With emit false, the map changes but collectors see the change only at the next
     * emitAllIndicators, so several updates can be batched into one emission.
     */
    fun updateIndicator(spaceId: Long, emit: Boolean, update: (Indicators) -> Indicators) {
        indicatorsById[spaceId] = update(indicatorsById[spaceId] ?: Indicators(spaceId))
        if (emit) emitAllIndicators()
    }

    /**
     * Replaces all five server-provided fields at once; upcomingEvent and hasOnlineLiveSpace keep
     * their stored values.
     */
    fun updateIndicators(data: IndicatorData) {
        updateIndicator(data.spaceId, true) {
            it.copy(
                lastSeenFeedIds = data.lastSeenFeedIds,
                topFeedIds = data.topFeedIds,
                hasNewEvents = data.hasNewEvents,
                hasNewCoursework = data.hasNewCoursework,
                unreadMessageCount = data.unreadMessageCount,
            )
        }
    }

    /**
     * A null argument keeps the stored list; checkFeedForNewActivity passes only topFeedIds, so
     * lastSeenFeedIds stays unchanged.
     */
    fun updateFeedIndicator(spaceId: Long, lastSeenFeedIds: List<String>? = null, topFeedIds: List<String>? = null) {
        updateIndicator(spaceId, true) {
            it.copy(
                lastSeenFeedIds = lastSeenFeedIds ?: it.lastSeenFeedIds,
                topFeedIds = topFeedIds ?: it.topFeedIds,
            )
        }
    }

    fun updateUpcomingEvent(spaceId: Long, event: Event) {
        updateIndicator(spaceId, true) { it.copy(upcomingEvent = event) }
    }

    fun updateNewCourseworkIndicator(spaceId: Long, hasNewCoursework: Boolean) {
        updateIndicator(spaceId, true) { it.copy(hasNewCoursework = hasNewCoursework) }
    }

    fun updateOnlineLiveSpaceIndicator(spaceId: Long, hasOnlineLiveSpace: Boolean) {
        updateIndicator(spaceId, true) { it.copy(hasOnlineLiveSpace = hasOnlineLiveSpace) }
    }

    fun clearChatIndicator(spaceId: Long) {
        updateIndicator(spaceId, true) { it.copy(unreadMessageCount = 0) }
    }

    // Fetches the top feed ids of a space that is not on screen, so its new-activity dot updates
    fun checkFeedForNewActivity(spaceId: Long) {
        val space = OwnableSpace.get(spaceId)
        // An invalid space gets no request and no indicator change.
        if (!space.isValid) return
        // On success only topFeedIds is replaced, with the ids of the returned cards; a failure
        // goes to FetchUpcomingEventConsumer for this space.
        NetworkPresenter.getFeed(
            null,
            SpaceFeedQuery.createForTopFeedIds(space),
            { cards -> updateFeedIndicator(spaceId, topFeedIds = cards.map { it.id }) },
            { error -> FetchUpcomingEventConsumer(spaceId, 1).accept(error) }
        )
    }

    /**
     * True while the last network-wide upcoming events fetch is younger than the configured
     * throttle; [markFetch] records a fetch now when it is not throttled.
     */
    fun shouldThrottleNetworkEventsFetch(markFetch: Boolean): Boolean {
        val now = System.currentTimeMillis()
        // Worked example: with a 5-minute setting the window is 300000 ms. A last fetch at t makes
        // a call at t+120000 throttled and a call at t+300000 not throttled. After startup or
        // clear, lastNetworkEventsFetch is 0, so the first call is not throttled.
        val throttled = now - lastNetworkEventsFetch < TimeUnit.MINUTES.toMillis(AppConfig.getEventIndicatorFetchThrottleMinutes().toLong())
        if (!throttled && markFetch) lastNetworkEventsFetch = now
        return throttled
    }

    fun checkForLiveEvents(
        bypassThrottle: Boolean,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { Timber.w(it.toString()) },
    ) {
        // Passing true records the time on an unthrottled call. A throttled call without bypass
        // finishes at once through onSuccess and sends no request.
        if (shouldThrottleNetworkEventsFetch(true) && !bypassThrottle) {
            onSuccess.run()
            return
        }
        // A bypassing call still records its time, so later non-bypassing calls are throttled from
        // now.
        if (bypassThrottle) lastNetworkEventsFetch = System.currentTimeMillis()
        // A new pass starts with no spaces marked as already having their upcoming event set.
        pendingFeedIds.clear()
        fetchUpcomingEvents(null, ActionRunner(2, onSuccess), onError)
    }

    // Pages through the network's upcoming events; each page is handled by IndicatorFetchConsumer
    fun fetchUpcomingEvents(cursor: String?, onComplete: MNAction, onError: MNConsumer<CommandError>) {
        // The first page is requested with a null cursor from checkForLiveEvents; each page holds
        // at most PAGE_SIZE instances of the current network.
        NetworkPresenter.getSpaceEventInstances(
            null,
            Network.current().id,
            "upcoming",
            cursor,
            PAGE_SIZE,
            { page -> IndicatorFetchConsumer(0, onComplete, cursor, onError).accept(page) },
            onError,
        )
    }

    fun emitAllIndicators() {
        // toList copies the values into a new list. StateFlow skips a value equal to the current
        // one, so an unchanged set emits nothing.
        indicatorsStateFlow.value = getAllIndicators()
    }

    fun clear() {
        indicatorsById.clear()
        pendingFeedIds.clear()
        lastNetworkEventsFetch = 0L
        emitAllIndicators()
    }

    /**
     * A suspend function object that emits the current snapshot when invoked; its constructor
     * argument is ignored.
     */
    class EmitAllIndicators(@Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            emitAllIndicators()
        }
    }

    private const val PAGE_SIZE = 10
}
