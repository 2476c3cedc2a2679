/*
 * Models a network's "feed" navigation tab on BaseFeedImpl and keeps two lists of feed ids: the
 * network's top feed ids and the last-seen ids. fetchTopFeedItems requests the network's top-feed
 * query and passes the cards to a MultiStepConsumer together with this object, while
 * updateRemoteTopFeedIds stores ids only from the network's default space feed. Each method that
 * fetches or writes these ids returns at once while the inherited canTrackFeedActivity is false.
 * Name, position and isEnabled follow the current data; id is fixed at construction.
 */
package com.syrino.android.app.models.spaces.features

import app.dispatch.MultiStepConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The "feed" navigation tab of a network as a feed feature. The network's top and last-seen feed
 * ids are kept here; every tracking operation is gated on canTrackFeedActivity.
 */
class NetworkFeedImpl(
    data: NetworkData
) : BaseFeedImpl<NetworkData>(data) {

    /**
     * -1 when the data had no feed tab at construction.
     */
    override val id: Feed.Id = Feed.Id(findFeedTab()?.id ?: -1)

    fun findFeedTab(): FeatureTabData? = data.navigationTabs.find { it.feature == "feed" }

    /**
     * The val reference never changes; contents are written through setAll.
     */
    override val remoteTopFeedIds: MutableList<String> = mutableListOf()

    override val remoteLastSeenFeedIds: MutableList<String> = mutableListOf()

    /**
     * The fetched top items replace the stored top ids before onSuccess receives them.
     */
    override fun fetchTopFeedItems(handler: SubscriptionHandler, onSuccess: MNConsumer<List<FeedCard>>) {
        // With tracking off nothing is requested and onSuccess is never called.
        if (!canTrackFeedActivity) return

        // Builds the query from the network looked up by parentId; a failure is only logged and
        // onSuccess does not run.
        NetworkPresenter.getFeed(
            handler,
            SpaceFeedQuery.createForTopFeedIds(OwnableSpace.get(this.parentId)),
            { cards -> MultiStepConsumer(3, onSuccess, this).accept(cards) },
            { error -> Timber.w(error.toString()) }
        )
    }

    override fun fetchTrackingInfoIfNeeded() {
        if (!canTrackFeedActivity) return
        // Example: an empty top id list triggers a fetch, while a list holding any id skips it, so
        // once ids are known they are not refetched here.
        if (this.remoteTopFeedIds.isNotEmpty()) return
        fetchTopFeedItems()
    }

    override val name: MNString
        get() = findFeedTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.feed_feature)

    override val position: Int
        get() = findFeedTab()?.position ?: -1

    override val isEnabled: Boolean
        get() = findFeedTab() != null

    override fun updateRemoteLastSeen(lastSeenIds: List<String>) {
        if (!this.canTrackFeedActivity) return
        // With tracking on, the incoming ids replace the stored last-seen ids.
        remoteLastSeenFeedIds.setAll(lastSeenIds)
    }

    override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {
        if (!this.canTrackFeedActivity) return

        // Only the network's default feed query sets the top ids.
        if (feedInstance.isQueryDefaultSpaceFeed(OwnableSpace.get(this.parentId))) {
            remoteTopFeedIds.setAll(feedInstance.topFeedIds)
        }
    }
}
