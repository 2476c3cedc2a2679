/*
 * Keeps one feed's ordered list of card ids and pages through it using the paginator of its
 * FeedQuery. The cards themselves live in the shared Feed store; every read resolves an id through
 * Feed, so a card is stored there before its id is listed. fetchNext moves the paginator on from
 * the current list state, asks NetworkPresenter for the page and appends the results in
 * onFetchSuccess. Dynamic add, refresh and remove run on the UI thread and report positions to the
 * attached change listener. A prepared set of pending cards can replace the whole list through
 * commitPendingCards.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyDynamicIndexablePageableModel
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.feed.query.EmptyFeedQuery
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class FeedInstance(var query: FeedQuery) : LegacyDynamicIndexablePageableModel<FeedCard> {
    override val loadStrategy
        get() = InfiniteLoadStrategy.FORWARD
    /**
     * This counts listed ids; cards are looked up only when read.
     */
    override val count: Int
        get() = idList.size
    override val hasPrevious: Boolean
        get() = false

    /**
     * Index i here is position i in the feed; getItem, the iterator and getItemPosition all go
     * through this list.
     */
    private val idList: MutableList<String> = mutableListOf()
    /**
     * These cards are kept apart from idList and never shown until commitPendingCards runs.
     */
    private val pendingCards: MutableList<FeedCard> = mutableListOf()
    private var onAfterFetch: MNBiConsumer<Boolean, Int>? = null

    /**
     * This becomes false once a fetch returns an empty page, and clear sets it back to true.
     */
    override var hasNext: Boolean = true
        private set

    private var onAfterDynamicAdd: MNAction? = null
    private var onAfterDynamicRemove: MNAction? = null
    private var dynamicChangeListener: LegacyDynamicIndexablePageableModel.ChangeListener<FeedCard>? =
        null

    val hasPendingCards: Boolean get() = pendingCards.isNotEmpty()
    /**
     * This returns at most the configured cap of ids from the top of the feed, or fewer if the
     * list is shorter.
     */
    val topFeedIds get(): List<String> = idList.take(AppConfig.getLastSeenFeedIdsCap())

    /**
     * The list and paginator are reset first. Pending cards are then added from last to first, and
     * because each dynamicAdd inserts at index 0 the original order ends up on top: pending [A, B,
     * C] adds C, then B, then A, giving [A, B, C]. force skips the contextual check, but an id
     * already listed is still skipped.
     */
    fun commitPendingCards() {
        clear()

        if (pendingCards.isNotEmpty()) {
            for (i in pendingCards.indices.reversed()) {
                val feedCard = pendingCards[i]
                Feed.storeCard(feedCard, false)
                dynamicAdd(feedCard, true)
            }
        }

        // The pending list is emptied so that a later commit does not add the same cards again.
        pendingCards.clear()
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        // For a PositionPaginator, the cursor is the position of the last listed card, or -1 when
        // the list is empty. A PagePaginator is reset when empty so that paging starts at the
        // first page. For any other paginator, only a warning is logged and the request is still
        // sent with the paginator's current state.
        when (val paginator: Paginator = query.paginator) {
            is PositionPaginator -> paginator.next((if (count == 0) -1 else getItem(idList.lastIndex).position))
            is PagePaginator -> {
                if (count == 0) {
                    paginator.reset()
                }
                paginator.next()
            }
            else -> Timber.w("Unsupported Paginator: ${paginator::class.java.name} (Feed: ${query.feedKey})")
        }

        NetworkPresenter.getFeed(
            handler,
            query,
            { cards -> onFetchSuccess(onSuccess, cards) },
            { error -> onError.accept(error) }
        )
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        // This feed only loads forward, since hasPrevious is always false, so the request is
        // answered with an error rather than silently ignored.
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun attachDynamicChangeListener(dynamicChangeListener: LegacyDynamicIndexablePageableModel.ChangeListener<FeedCard>?) {
        Timber.d("Attaching Dynamic Change Listener...")
        this.dynamicChangeListener = dynamicChangeListener
    }

    /**
     * This does not notify the change listener, and it leaves pendingCards and the Feed store
     * untouched.
     */
    override fun clear() {
        idList.clear()
        query.paginator.reset()
        hasNext = true
    }

    fun hasCard(id: String) = idList.contains(id)

    fun isQueryDefaultSpaceFeed(space: Space) = checkQueryDefaultSpaceFeed(space.id)

    fun isQueryDefaultSpaceFeed(space: OwnableSpace) = checkQueryDefaultSpaceFeed(space.id)

    /**
     * A secondarySpaceId of -1 means "no secondary space". For example, a query for space 5 with
     * no secondary space matches (5) but not (5, 7), while a query for space 5 with secondary
     * space 7 matches only (5, 7).
     */
    fun isMatchingSpaceFeed(
        spaceId: Long,
        secondarySpaceId: Long = -1L
    ): Boolean {
        // The property is copied into a local val so that it can be smart cast to SpaceFeedQuery.
        val query = query
        return query is SpaceFeedQuery
                && (query.spaceId == spaceId)
                && ((!query.hasSecondarySpace && secondarySpaceId == -1L)
                || (query.hasSecondarySpace && query.secondarySpaceId == secondarySpaceId))
    }

    fun setOnAfterDynamicAddListener(onAfterDynamicAdd: MNAction) {
        this.onAfterDynamicAdd = onAfterDynamicAdd
    }

    fun setOnAfterDynamicRemoveListener(onAfterDynamicRemove: MNAction) {
        this.onAfterDynamicRemove = onAfterDynamicRemove
    }

    fun setOnAfterFetchListener(onAfterFetch: MNBiConsumer<Boolean, Int>) {
        this.onAfterFetch = onAfterFetch
    }

    /**
     * The list's contents are copied in, so later changes to the caller's list are not seen here.
     */
    fun setPendingIdCards(pendingCards: List<FeedCard>) {
        this.pendingCards.clear()
        this.pendingCards.addAll(pendingCards)
    }

    override fun signalCollectionStale() {
        AppUtil.runOnUiThread {
            Timber.d("Collection Marked Stale in Feed: ${query.feedKey}")
            dynamicChangeListener?.onCollectionStale()
        }
    }

    /**
     * An id already listed is never added twice. Otherwise the card is added only if it is forced
     * or the query accepts it as contextual. New cards always go to the top, so the listener is
     * told about position 0 before the after-add callback runs.
     */
    override fun dynamicAdd(item: FeedCard, force: Boolean) {
        AppUtil.runOnUiThread {
            val id = item.id

            if (!idList.contains(id) && (force || query.isCardContextual(item))) {
                Timber.d("Dynamically Adding Card: $id to Feed: ${query.feedKey}")
                idList.add(0, id)
                dynamicChangeListener?.onItemAdded(item, 0)
                onAfterDynamicAdd?.run()
            }
        }
    }

    /**
     * The position is found by id; a card that is not listed is ignored.
     */
    override fun dynamicRefresh(item: FeedCard) {
        AppUtil.runOnUiThread {
            val position = getItemPosition(item)
            if (position > -1) {
                Timber.d("Dynamically Refreshing Card: ${item.id} in Feed: ${query.feedKey}")
                dynamicChangeListener?.onItemRefresh(position)
            }
        }
    }

    /**
     * Only the id is dropped from this feed; the card object stays in the Feed store.
     */
    override fun dynamicRemove(item: FeedCard) {
        AppUtil.runOnUiThread {
            val position = getItemPosition(item)
            if (position > -1) {
                Timber.d("Dynamically Removing Card: ${item.id} from Feed: ${query.feedKey}")
                idList.removeAt(position)
                dynamicChangeListener?.onItemRemoved(position)
                onAfterDynamicRemove?.run()
            }
        }
    }

    /**
     * Each next() resolves its id through Feed at call time, so the cards are looked up lazily as
     * iteration proceeds.
     */
    override fun iterator(): Iterator<FeedCard> {
        return object : Iterator<FeedCard> {
            var index = 0
            override fun hasNext() = index < idList.size
            override fun next() = Feed[idList[index++]]
        }
    }

    override fun getItem(position: Int): FeedCard {
        return Feed[idList[position]]
    }

    /**
     * This is a linear scan by id, so any card object carrying a listed id matches; it returns -1
     * when the id is absent.
     */
    override fun getItemPosition(target: FeedCard) : Int {
        idList.forEachIndexed { index, id ->
            if (target.id == id) {
                return index
            }
        }
        return -1
    }

    companion object {
        fun empty(): FeedInstance {
            return FeedInstance(EmptyFeedQuery())
        }

        /***********
         * REGION: Utility Methods
         *************************/
        internal fun FeedInstance.onFetchSuccess(onSuccess: MNConsumer<Int>, cards: List<FeedCard>) {
            // Each card is stored in Feed before its id is appended, which keeps every later Feed
            // lookup of a listed id valid.
            cards.forEach {
                Feed.storeCard(it, false)
                idList.add(it.id)
            }

            val query = query
            // Only the first page of a space feed without a secondary space passes its top ids on
            // to the space's feed feature; the filter is not checked here.
            if (query is SpaceFeedQuery && query.paginator.isFirstPage() && !query.hasSecondarySpace) {
                OwnableSpace[query.spaceId].feedFeature.updateRemoteTopFeedIds(this)
            }

            // An empty page ends paging, while a non-empty page always allows another fetch.
            hasNext = cards.isNotEmpty()
            onSuccess.accept(cards.size)
            // onSuccess runs on the calling thread, and the after-fetch listener runs on the UI
            // thread with the first-page flag and the page size.
            AppUtil.runOnUiThread { onAfterFetch?.accept(query.paginator.isFirstPage(), cards.size) }
        }

        /**
         * Returns true if the query is the default (unfiltered) feed of the provided space, without a secondary space
         *
         * @param spaceId the provided spaceId
         * @return true if the query is the default feed of the provided space, false otherwise
         */
        private fun FeedInstance.checkQueryDefaultSpaceFeed(spaceId: Long): Boolean {
            val secondarySpaceId = -1L

            val query = query
            // This is true only for a SpaceFeedQuery on this space, with no secondary space and
            // the default filter.
            val result =
                (query is SpaceFeedQuery
                        && isMatchingSpaceFeed(spaceId, secondarySpaceId)
                        && query.filter.isDefault
                )

            val querySpec =
                if (query is SpaceFeedQuery) "Space: $spaceId, Secondary Space: ${query.secondarySpaceId}, isDefault: ${query.filter.isDefault}"
                else query.simpleName()

            Timber.d("isQueryDefaultSpaceFeed($spaceId, $secondarySpaceId): $querySpec = $result")
            return result
        }
    }
}
