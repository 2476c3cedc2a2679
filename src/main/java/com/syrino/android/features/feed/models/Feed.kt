/*
 * Keeps a session-wide cache of feed cards, keyed by card id, and of feed instances, keyed by
 * their query's feed key, and passes card changes between the two. Cards enter through storeCard
 * or through fetched posts. Adds, removes and refreshes are forwarded to instances through
 * dynamicAdd, dynamicRemove and dynamicRefresh. Instances are created lazily from a query and
 * reused by key, and space feeds are found by matching space ids. Realtime payloads and saved
 * drafts update cards in place or mark feeds stale. Session initialize, shutdown and terminate
 * each clear both maps.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

object Feed: SessionModel
{
    // Insertion order is kept. getPostCard and hasPostCard look cards up under the key
    // "post_<postId>", while findPostCard scans the values by postId and ignores the key.
    val postCards: LinkedHashMap<String, FeedCard> = LinkedHashMap()
    val feedInstances: LinkedHashMap<String, FeedInstance> = LinkedHashMap()

    // Linear scan over every instance, because one card may sit in several feeds at once.
    fun getInstancesWithCard(cardId: String): List<FeedInstance> = feedInstances.values.filter { it.hasCard(cardId) }
    // Scans every PostCard and returns the first whose postId matches, in insertion order, or null
    // if none does.
    private fun findPostCard(postId: Long): PostCard? = postCards.values.filterIsInstance<PostCard>().firstOrNull { it.postId == postId }
    fun getSpaceFeedInstances(spaceId: Long, secondarySpaceId: Long): List<FeedInstance> {
        return feedInstances.values.filter { it.isMatchingSpaceFeed(spaceId, secondarySpaceId) }
    }

    @JvmStatic
    fun getFeedInstance(feedKey: String) = feedInstances[feedKey]
    @JvmStatic
    fun hasFeedInstance(feedKey: String) = feedInstances.containsKey(feedKey)
    @JvmStatic
    fun getFeedInstanceForSpace(spaceId: Long, secondarySpaceId: Long = -1L): FeedInstance? {
        return getSpaceFeedInstances(spaceId, secondarySpaceId).firstOrNull()
    }

    @JvmStatic
    fun getOrCreateFeedInstance(query: FeedQuery): FeedInstance {
        // Lookup is by feedKey alone. A later query with the same key gets the existing instance,
        // which keeps the query it was first built with.
        return feedInstances[query.feedKey] ?: run {
            Timber.d("Creating Feed Instance: ${query.feedKey}")
            FeedInstance(query).also { feedInstances[query.feedKey] = it }
        }
    }

    fun createOrSavePost(handler: SubscriptionHandler, draftPost: DraftPost<out PostCard>, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val isEditing = draftPost.isEditing
        // The target space id is worked out before commit starts. It falls back to the current
        // network's id when the draft has no owning space tag.
        val spaceId = if (draftPost.hasOwningSpaceTag) draftPost.owningSpaceTag.id else Network.current().id
        draftPost.commit(handler,
                     { post ->
                         // Edited posts refresh in place (the card being edited and the feeds' card of that post,
                         // found by post id as removeCardByPostId finds it, take the saved post), new posts mark
                         // the owning space's feed stale
                         if (isEditing) listOfNotNull(draftPost.originalPost, findPostCard(draftPost.originalPost.postId)).distinct().forEach { refreshCard(it.apply { updateFromPostData(post) }) } else getFeedInstanceForSpace(spaceId)?.signalCollectionStale()
                         // onSuccess runs only after cards are refreshed or the feed is marked
                         // stale. onError is handed to commit unchanged.
                         onSuccess.run()
                     },
                     onError)
    }

    @JvmStatic
    operator fun get(id: String): FeedCard = postCards[id] ?: FeedCard.empty()
    @JvmStatic
    fun getOrCreateFeedInstanceForSpace(space: OwnableSpace, secondarySpaceId: Long = -1L): FeedInstance {
        // The block is a lambda invoked on the spot, so it only runs when no matching instance
        // exists. The new instance sorts by the space's default feed sort id and is registered
        // under its own query's feedKey.
        return getFeedInstanceForSpace(space.id, secondarySpaceId) ?: {
            val defaultSortId = space.feedFeature.defaultFeedSortId
            FeedInstance(SpaceFeedQuery.createByPosition(defaultSortId, space.id, secondarySpaceId)).also {
                feedInstances[it.query.feedKey] = it
            }
        }()
    }
    @JvmStatic
    fun getOrCreateFeedInstanceForSpace(spaceId: Long, secondarySpaceId: Long = -1L): FeedInstance {
        return getFeedInstanceForSpace(spaceId, secondarySpaceId) ?: {
            // Only the space id is known here, so an empty sort id is passed to createByPosition.
            FeedInstance(SpaceFeedQuery.createByPosition(String.empty(), spaceId, secondarySpaceId)).also {
                feedInstances[it.query.feedKey] = it
            }
        }()
    }
    // Unlike findPostCard, this is a direct key lookup. A non-PostCard stored under that key gives
    // null.
    fun getPostCard(id: Long): PostCard? = postCards["post_$id"] as? PostCard
    @JvmStatic
    fun hasCard(id: String) = postCards.containsKey(id)
    @JvmStatic
    fun hasPostCard(id: Long) = hasCard("post_$id")

    override fun onSessionInitialize()
    {
        // Both caches are emptied, so neither cards nor instances carry over between sessions.
        postCards.clear()
        feedInstances.clear()
    }

    override fun onSessionShutdown()
    {
        postCards.clear()
        feedInstances.clear()
    }
    override fun onSessionTerminate()
    {
        postCards.clear()
        feedInstances.clear()
    }

    @JvmStatic
    fun markAllStale()
    {
        // Every instance is marked stale, whatever its query or space.
        feedInstances.values.forEach { it.signalCollectionStale() }
    }

    @JvmStatic
    fun prefetchMainFeed(handler: SubscriptionHandler, onComplete: MNAction) {
        // An existing main feed instance is taken as already fetched. Refreshing clears it and
        // refetches instead of creating a second instance.
        if(feedInstances.containsKey(SpaceFeedQuery.generateFeedKey()))
        {
            Timber.d("Main Feed already fetched. Redirecting to Refresh...")
            refreshMainFeed(handler, onComplete)
            return
        }
        val mainFeedQuery = SpaceFeedQuery.createMainFeedQuery()
        val feedInstance = getOrCreateFeedInstance(mainFeedQuery)
        Timber.d("Fetching main feed from server: ${mainFeedQuery.feedKey}")
        // onComplete runs on both success and failure, so callers carry on either way and the
        // error is dropped.
        feedInstance.fetchNext(handler,
                               { onComplete.run() },
                               { onComplete.run() })
    }

    @JvmStatic
    fun realtimeFeedUpdate(payload: FeedUpdateData, event: String) {
        // Payloads for feeds not in context are ignored, and event names other than the two below
        // do nothing.
        if(!FeedNavigator.isFeedInContext(payload.spaceId, payload.spaceType)) return;
        if(event == "feed_update")
        {
            // Spaces other than the current network also get their activity indicator checked
            if(payload.spaceId != Network.current().id) IndicatorsRepository.checkFeedForNewActivity(payload.spaceId)
            Network.current().feedFeature.checkFeedForNewActivity()
        }
        else if (event == "feed_seen")
        {
            // The space is loaded or fetched, then the payload applies its own stream update. A
            // failure is only logged.
            OwnableSpace.getOrFetch(MBApplication.mainActivity,
                                    payload.spaceId,
                payload::processStreamUpdate,
                { Timber.e("Failed to update feed seen on space ${payload.spaceId}") }
            )
        }
    }

    @JvmStatic
    fun refreshCard(card: FeedCard) {
        // Only instances that already hold the card are refreshed. The cache entry itself is left
        // as it is.
        getInstancesWithCard(card.id).forEach { it.dynamicRefresh(card) }
    }

    @JvmStatic
    fun refreshMainFeed(handler: SubscriptionHandler, onComplete: MNAction) {
        Timber.d("Force Refreshing the Main Feed...")

        val mainFeedInstance = getOrCreateFeedInstance(SpaceFeedQuery.createMainFeedQuery())
        // Clearing first means fetchNext starts from an empty instance rather than appending to
        // old cards.
        mainFeedInstance.clear()

        mainFeedInstance.fetchNext(handler,
                                   { onComplete.run() },
                                   { onComplete.run() })
    }

    @JvmStatic
    @JvmOverloads
    fun removeCard(card: FeedCard, notifyInstances: Boolean = true) {
        // With notifyInstances false, the card is dropped from the cache only, and instances keep
        // whatever they show.
        if(notifyInstances) {
            Timber.d("Dynamically Removing Card: ${card.id}")
            getInstancesWithCard(card.id).forEach { it.dynamicRemove(card) }
        }
        // Instances are notified before removal, so the card is still cached while they handle it.
        postCards.remove(card.id)
    }

    @JvmStatic
    @JvmOverloads
    fun removeCard(cardId: String, notifyInstances: Boolean = true) {
        // An id that is not cached is a no-op.
        postCards[cardId]?.let{ removeCard(it, notifyInstances = notifyInstances) }
    }
    @JvmStatic
    @JvmOverloads
    fun removeCardByPostId(postId: Long, notifyInstances: Boolean = true) {
        findPostCard(postId)?.let { removeCard(it, notifyInstances = notifyInstances) }
    }

    @JvmStatic
    fun removeFeedInstance(query: FeedQuery) {
        // Removing an unknown key is silent. Only a real removal is logged.
        if(feedInstances.remove(query.feedKey) != null) {
            Timber.d("Removed Feed Instance: ${query.feedKey}")
        }
    }

    @JvmStatic
    fun signalAddCardToInstance(feedKey: String, cardId: String) {
        get(cardId).let {
            // Only the one named instance is touched. A missing instance or an empty card makes
            // this a no-op.
            if(it.isNotEmpty) feedInstances[feedKey]?.dynamicAdd(it)
        }
    }

    @JvmStatic
    fun signalAddPostToInstance(feedKey: String, postId: Long) {
        findPostCard(postId)?.let { signalAddCardToInstance(feedKey, it.id) }
    }

    @JvmStatic
    fun signalRemoveCardFromInstance(feedKey: String, cardId: String) {
        get(cardId).let {
            if(it.isNotEmpty) feedInstances[feedKey]?.dynamicRemove(it)
        }
    }

    @JvmStatic
    fun signalRemovePostFromInstance(feedKey: String, postId: Long) {
        findPostCard(postId)?.let { signalRemoveCardFromInstance(feedKey, it.id) }
    }

    @JvmStatic
    @JvmOverloads
    fun storeCard(card: FeedCard, notifyInstances: Boolean = true) {
        // A card with the same id replaces the stored one.
        postCards[card.id] = card
        if(notifyInstances) {
            Timber.d("Dynamically Adding Card: ${card.id}")
            // Unlike refreshCard, the card is offered to every instance, not only to those already
            // holding it.
            feedInstances.forEach { it.value.dynamicAdd(card) }
        }
    }

    @JvmStatic
    fun updateSpaceFeedFilter(spaceId: Long, secondarySpaceId: Long = -1L, filterParams: List<FeedQueryEntry>) {
        // Only instances whose query is a SpaceFeedQuery are changed. Others are skipped and not
        // marked stale.
        getSpaceFeedInstances(spaceId, secondarySpaceId).forEach {
            (it.query as? SpaceFeedQuery)?.let { q ->
                q.filter.clearFilters()

                // An empty list leaves the filter cleared. Either way the instance is then marked
                // stale.
                if(filterParams.isNotEmpty()) { filterParams.forEach { param -> q.filter.addFilter(param) } }

                it.signalCollectionStale()
            }
        }

    }

    fun realtimeAssetUpdate(payload: VideoThumbnailCapturedData)
    {
        // Runs on the UI thread. Every PostCard whose main video asset matches is updated, which
        // may be more than one card.
        AppUtil.runOnUiThread {
            this.postCards.values
                .filterIsInstance<PostCard>()
                .filter {
                    it.mainVideoExternalAssetId == payload.externalAssetId
                }
                .forEach {
                    it.updateFromRealtime(payload)
                }
        }
    }

    fun realtimePostUpdate(payload: VideoTranscodingFinishedData)
    {
        AppUtil.runOnUiThread {
            // Only the first PostCard with this postId is updated. Nothing happens if the post is
            // not cached.
            findPostCard(payload.postId)?.updateFromRealtime(payload)
        }
    }

    /**
     * Fetches the post (or takes it from the cache), keeps its card, then runs onLoaded; a failed
     * fetch is only logged.
     */
    fun fetchPostCard(postId: Long, onLoaded: MNAction) {
        // An empty event instance index selects the plain post path for uncached posts. storeCard
        // then adds the card to every instance.
        refreshPostCard(postId, "", { card ->
            storeCard(card)
            onLoaded.run()
        }, { error -> Timber.w("Could not fetch postId $postId: ${error.message}") })
    }

    fun refreshPostCard(postId: Long,
                        eventInstanceIndex: String,
                        onSuccess: MNConsumer<PostCard>,
                        onError: MNConsumer<CommandError>,
                        handler: SubscriptionHandler = FragmentNavigator.subscriptionHandler)
    {
        Timber.d("Refreshing (or fetching) postId $postId. (Optional Event Instance: '$eventInstanceIndex')")
        // Whether a card for this post is already cached, and its type, decides which request is
        // made.
        val foundPostCard = findPostCard(postId)

        if (foundPostCard is EventCard) {
            // A blank eventInstanceIndex falls back to the event's current instance index. Success
            // hands back the same cached card.
            foundPostCard.event.fetchInstance(handler,
                                              eventInstanceIndex.ifBlank { foundPostCard.event.instanceIndex },
                                              { onSuccess.accept(foundPostCard) }, onError)
        }
        else if (foundPostCard is PostCard) {
            foundPostCard.refresh(handler, { onSuccess.accept(foundPostCard) }, onError)
        }
        else {
            // For an uncached post, a non-blank index fetches that event instance and a blank one
            // fetches the plain post. The new card is passed to onSuccess but is not stored here.
            if (eventInstanceIndex.isNotBlank()) {
                NetworkPresenter.getEventInstance(handler,
                                                  postId,
                                                  eventInstanceIndex,
                                                  { onSuccess.accept(FeedCard.createFromPostData(it) as PostCard) }, onError)
            }
            else {
                NetworkPresenter.getPost(handler,
                                         postId,
                                         { onSuccess.accept(FeedCard.createFromPostData(it) as PostCard) }, onError)
            }
        }
    }
}
