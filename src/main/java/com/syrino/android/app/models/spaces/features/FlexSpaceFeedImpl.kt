package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.toDebugString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Exposes the "feed" navigation tab of a flex space as a feed feature; every tracking operation is
 * gated on canTrackFeedActivity.
 */
class FlexSpaceFeedImpl(
    data: FlexSpaceData
) : BaseFeedImpl<FlexSpaceData>(data) {
    /**
     * Computed once at construction, so later updated tab data does not change the id; -1 means no
     * feed tab existed then.
     */
    override val id: Feed.Id = Feed.Id(findFeedTab()?.id ?: -1)

    fun findFeedTab(): FeatureTabData? = data.navigationTabs.find { it.feature == "feed" }

    override fun fetchTopFeedItems(handler: SubscriptionHandler, onSuccess: MNConsumer<List<FeedCard>>) {
        // Without tracking permission no request is made and onSuccess is never called.
        if (!canTrackFeedActivity) return

        NetworkPresenter.getFeed(
            handler,
            SpaceFeedQuery.createForTopFeedIds(FlexSpace.get(this.parentId)),
            {
                // Only the items are passed on; errors are logged and the caller gets no callback.
                onSuccess.accept(it)
            },
            { error ->
                Timber.w(error.toString())
            }
        )
    }

    override fun fetchTrackingInfoIfNeeded() {
        if (!canTrackFeedActivity) return
        // An empty list from the repository also means "unknown", so it triggers a fetch every
        // time.
        if (this.remoteTopFeedIds.isNotEmpty()) {
            // No need to fetch tracking info if we already have remote top feed IDs
            return
        }
        fetchTopFeedItems()
    }

    override val name: MNString
        get() = findFeedTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.feed_feature)

    override val position: Int
        get() = findFeedTab()?.position ?: -1

    override val remoteLastSeenFeedIds: List<String>
        get() = if (this.canTrackFeedActivity) {
            // Falls back to an empty list when the repository has no indicator for this space.
            IndicatorsRepository.get(this.parentId)?.lastSeenFeedIds ?: emptyList()
        } else {
            emptyList()
        }
    override val remoteTopFeedIds: List<String>
        get() = if (this.canTrackFeedActivity) {
            IndicatorsRepository.get(this.parentId)?.topFeedIds ?: emptyList()
        } else {
            emptyList()
        }

    override val isEnabled: Boolean
        get() = findFeedTab() != null

    override fun updateRemoteLastSeen(lastSeenIds: List<String>) {
        if (!this.canTrackFeedActivity) return
        // Both last-seen and top feed IDs are stored per space in the repository, keyed by
        // parentId.
        IndicatorsRepository.updateFeedIndicator(this.parentId, lastSeenIds)
    }

    override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {
        if (!this.canTrackFeedActivity) return

        // Only update the remote top feed IDs if this is the default space feed query
        if (feedInstance.isQueryDefaultSpaceFeed(FlexSpace.get(this.parentId))) {
            // Logged before the update, so the left side shows the previous stored IDs.
            Timber.d("New remote top feed ids for ${this.data.name}: ${this.remoteTopFeedIds.toDebugString()} -> ${feedInstance.topFeedIds.toDebugString()}")
            IndicatorsRepository.updateFeedIndicator(this.parentId, topFeedIds = feedInstance.topFeedIds)
        }
    }
}
