package com.syrino.android.app.models.spaces.features

import app.dispatch3.FragmentCallbackConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.extensions.contentNotEquals
import com.syrino.android.extensions.toDebugString
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.Feed as FeedSession
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.util.concurrent.TimeUnit

abstract class BaseFeedImpl<T : OwnableSpaceData> constructor(var data: T) : Feed<T> {

    /**
     * -1 means the badge was never dismissed in this instance, which disables throttling.
     */
    private var lastNewActivityBadgeDismiss: Long = -1

    abstract val remoteLastSeenFeedIds: List<String>

    abstract fun updateRemoteLastSeen(lastSeenIds: List<String>)

    fun getLocalTopFeedIds(): List<String> {
        // Non-members and empty data have no tracked feed, so an empty list is returned instead of
        // creating a feed instance.
        if (canTrackFeedActivity) {
            val feedInstance = FeedSession.getOrCreateFeedInstanceForSpace(OwnableSpace.get(parentId))
            return feedInstance.topFeedIds
        }
        return emptyList()
    }

    /**
     * Returns whether the remote top feed items differ from the locally loaded ones.
     */
    override val isSpaceFeedStale: Boolean get() {
        if (canTrackFeedActivity) {
            // Stale when the server's top ids differ in content from those in the locally loaded
            // feed instance.
            val diffValue = contentNotEquals(remoteTopFeedIds, getLocalTopFeedIds())
            Timber.d("isSpaceFeedStale(${data.name}): ${remoteTopFeedIds.toDebugString()} == ${getLocalTopFeedIds().toDebugString()} -> $diffValue")
            return diffValue
        }
        return false
    }

    /**
     * Returns whether the Space's Feed data has changed since the last seen state.
     */
    override val hasFeedNewActivity: Boolean
        get() {
            if (canTrackFeedActivity) {
                // New activity means the server's current top ids differ from the ids last
                // recorded as seen.
                val diffValue = contentNotEquals(remoteTopFeedIds, remoteLastSeenFeedIds)
                Timber.d("hasFeedNewActivity(${data.name}): ${remoteTopFeedIds.toDebugString()} == ${remoteLastSeenFeedIds.toDebugString()} -> $diffValue")
                return diffValue
            }
            return false
        }

    /**
     * Records when the user dismissed the New Activity alert on this Space's Feed.
     */
    override fun trackNewActivityBadgeDismissed() {
        // Uses server time so the throttle window is measured on the same clock as the later
        // check.
        lastNewActivityBadgeDismiss = TimeKeeper.instance.serverTimeMillis
    }

    override fun trackDisplayedLatestFeed(feedInstance: FeedInstance) {
        if (!canTrackFeedActivity) {
            return
        }

        // Remote top ids are synced to what was displayed before those ids are published as last
        // seen.
        updateRemoteTopFeedIds(feedInstance)
        val topFeedIds = feedInstance.topFeedIds

        // Publish the displayed top feed item IDs as 'last seen'
        if (canTrackFeedActivity) {
            // The local last-seen list is updated only after the server accepts it; failures are
            // ignored and leave the old value.
            NetworkPresenter.updateSpaceLastSeen(
                MBApplication.getMainActivity(),
                parentId,
                topFeedIds,
                { updateRemoteLastSeen(topFeedIds) },
                { }
            )
        }
    }

    override fun updateRemoteLastSeen(payload: FeedUpdateData) = updateRemoteLastSeen(payload.lastSeenFeedIds)

    /**
     * Check that the current top feed item differs from what was previously seen: the fetch stores
     * the remote top ids (the network feed keeps them itself, a flex space's come from its
     * indicators); the fetched cards are then held as the feed's pending cards and the space's
     * feed_update and header_activity broadcasts go out, so an open feed can show its new-activity badge.
     */
    override fun checkFeedForNewActivity() {
        fetchTopFeedItems(onSuccess = FragmentCallbackConsumer(this, 0))
    }

    /**
     * Tracking requires non-empty data and membership in the parent space; every feed-activity
     * method gates on this.
     */
    val canTrackFeedActivity: Boolean
        get() = data.isNotEmpty && OwnableSpace.get(parentId).isMember

    override fun hasFeedFilters(): Boolean {
        return data.feedFilters.isNotEmpty()
    }

    override fun hasFeedSorts(): Boolean {
        return data.feedSorts.isNotEmpty()
    }

    override val feedFilters: List<FeedQueryEntry> get() {
        return data.feedFilters.toList()
    }

    override val feedSorts: List<FeedQueryEntry> get() {
        return data.feedSorts.toList()
    }

    override val defaultFeedSortId: String get() {
        return data.defaultSortId
    }

    /**
     * Returns null and logs an error when the default sort id matches no configured sort.
     */
    override val defaultFeedSortEntry: FeedQueryEntry? get() {
        feedSorts.forEach {
            if (StringUtils.equals(it.id, defaultFeedSortId)) {
                return it
            }
        }
        Timber.e("Default sort ID not found in collection of feed sorts.")
        return null
    }

    override val parentId: Long get() {
        return data.id
    }

    override fun updateData(data: T) {
        this.data = data
    }

    override val shouldNewActivityBeThrottled: Boolean
        get() {
            // Never dismissed, so never throttled.
            if (lastNewActivityBadgeDismiss <= -1L) {
                return false
            }

            val currentTimeServer = TimeKeeper.instance.serverTimeMillis
            val timeSinceLastDismiss = TimeKeeper.getDateDiff(lastNewActivityBadgeDismiss, currentTimeServer, TimeUnit.SECONDS)
            // For example, with a 300 second throttle, a dismissal 120 seconds ago still
            // throttles; after 300 seconds it does not.
            val shouldBeThrottled = timeSinceLastDismiss < AppConfig.getNewActivityThrottleSeconds()
            Timber.d("Last badge dismiss timestamp: $lastNewActivityBadgeDismiss, time since last dismiss: $timeSinceLastDismiss seconds, throttle server value: ${AppConfig.getNewActivityThrottleSeconds()} seconds, should throttle? $shouldBeThrottled")

            return shouldBeThrottled
        }
}
