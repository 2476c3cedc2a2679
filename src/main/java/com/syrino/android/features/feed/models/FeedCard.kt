/*
 * Wraps one feed item's FeedData as an observable, serializable card that the feed UI binds to.
 * Assigning new data runs the onFeedDataUpdated hook, but only for non-empty data. The initial
 * constructor value does not go through the setter, so the companion factories pick a subclass
 * from the data's kind and then call the hook themselves. The space and theme for the card are
 * read from the current navigation state, not from the card's own data.
 */
package com.syrino.android.features.feed.models

import androidx.annotation.CallSuper
import androidx.databinding.BaseObservable
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.cards.space.SpaceCard
import timber.log.Timber
import java.io.Serializable

open class FeedCard(feedData: FeedData): BaseObservable(), Serializable {

    /**
     * The initializer does not call this setter, so a freshly constructed card has not yet run
     * onFeedDataUpdated.
     */
    var feedData: FeedData = feedData
        set(value) {
            field = value

            if (field.isNotEmpty()) {
                onFeedDataUpdated()
            }
        }

    val id: String get() = feedData.id
    val position: Long get() = feedData.position

    fun isEmpty(): Boolean = feedData.isEmpty()
    val isNotEmpty: Boolean get() = feedData.isNotEmpty()

    /**
     * This is recomputed on every read from the fragment currently shown outside dialogs, so its
     * value follows navigation.
     */
    open val contextSpace: OwnableSpace get() = SpaceContext.getPrimarySpace(FragmentNavigator.getCurrentFragmentNonDialog())
    open val contextTheme: ThemeData get() = contextSpace.theme

    /**
     * Subclasses that override this must call super, as CallSuper requires.
     */
    @CallSuper
    open fun onFeedDataUpdated() {

    }

    /**
     * Takes this card out of the store and every feed showing it.
     */
    fun dismiss() = Feed.removeCard(this)

    companion object {
        fun empty(feedData: FeedData = FeedData()): FeedCard {
            return FeedCard(feedData)
        }

        // The post check is made first, so data flagged as both post and prompt becomes a
        // PostCard. Data that is neither becomes a plain FeedCard. The hook runs here because
        // construction skips the setter.
        fun createFromFeedData(feedData: FeedData): FeedCard {
            val feedCard = when {
                feedData.isPost -> PostCard.create(feedData)
                feedData.isPrompt -> PromptSetCard.create(feedData)
                else -> empty(feedData)
            }

            if (feedCard.isNotEmpty) {
                feedCard.onFeedDataUpdated()
            }

            return feedCard
        }

        fun createFromPostData(postData: PostData): FeedCard {
            return createFromFeedData(FeedData.fromPostData(postData))
        }

        // Posts go through createFromPostData, which already runs the hook. Flex spaces become a
        // SpaceCard that gets the same non-empty hook call. Any other kind is logged and wrapped
        // in a plain card.
        fun createFromSearchResultData(searchResultData: SearchResultData): FeedCard {
            val feedCard = when {
                searchResultData.isPost -> createFromPostData(searchResultData.post)
                searchResultData.isFlexSpace -> {
                    SpaceCard.create(FeedData.fromSearchResult(searchResultData)).apply {
                        if (isNotEmpty) {
                            onFeedDataUpdated()
                        }
                    }
                }
                else -> {
                    Timber.w("Unsupported Search Result Data: $searchResultData")
                    empty(FeedData.fromSearchResult(searchResultData))
                }
            }

            return feedCard
        }
    }
}
