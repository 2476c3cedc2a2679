/*
 * Shows an advertisement prompt card as a horizontal carousel inside the feed and reports ad
 * impressions while it scrolls. onSetupComponents must run first: it builds the inner recycler
 * around the component's single adapter and adds it as a child. onPopulateView then gives that
 * adapter the model's card and renders the recycler. The nested scroll listener tracks the scroll
 * direction and, for each visible item, passes its prompt, view, direction and the screen width to
 * ImpressionsTracker.
 */
package com.syrino.android.features.feed.cards.prompt.advertisement

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.managers.Config
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

class AdvertisementPromptComponent(model: AdvertisementPromptModel) : BasePromptCardComponent<AdvertisementPromptComponent, AdvertisementPromptModel, AdvertisementCard>(model) {
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Starts with a card over an empty FeedData, and onPopulateView later gives it the model's
     * card.
     */
    private val adapter = AdvertisementCardAdapter(AdvertisementCard(FeedData()))

    override fun onSetupComponents() {
        recyclerComponent.createView(inflater)
        recyclerComponent.model.apply {
            adapter = this@AdvertisementPromptComponent.adapter
            layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
            // Turned off so that a pull on the carousel does not start a feed refresh.
            isSwipeToRefreshEnabled = false
            // Keep the enclosing feed from taking over the gesture while the carousel scrolls
            onStartScroll = MNConsumer { rootView.parent?.requestDisallowInterceptTouchEvent(true) }
            // Gives the gesture back to the enclosing feed once the carousel stops scrolling.
            onStopScroll = MNAction { rootView.parent?.requestDisallowInterceptTouchEvent(false) }
        }
        recyclerComponent.recycler.addOnScrollListener(AdvertisementScrollListener())
        recyclerComponent.applySunkEdges()
        addComponent(recyclerComponent)
    }

    override fun onPopulateView() {
        adapter.updateModels(model.cardModel)
        recyclerComponent.renderAndPopulate()
    }

    override fun onRenderLayout() {

    }

    internal class AdvertisementScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Starts at -1, so the first settled state, whose first visible index is 0 or more, counts
         * as moving forward and leaves scrollingUp false.
         */
        private var lastFirstVisiblePosition = -1
        /**
         * True means moving toward earlier items: a negative dx, or a smaller first visible index
         * than last time.
         */
        private var scrollingUp = false

        /**
         * Direction is updated on every scroll from dx, and also when scrolling settles into a new
         * state, comparing the first visible item with the one seen last time.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            if (firstVisiblePosition > lastFirstVisiblePosition) {
                scrollingUp = false
            } else if (firstVisiblePosition < lastFirstVisiblePosition) {
                scrollingUp = true
            }
            lastFirstVisiblePosition = firstVisiblePosition
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A positive dx sets false and a negative dx sets true, while a dx of 0 keeps the last
            // direction.
            if (dx > 0) scrollingUp = false else if (dx < 0) scrollingUp = true
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

            val screenWidth = Config.getScreenWidth()
            val adapter = recyclerView.adapter as AdvertisementCardAdapter

            // With a first visible position of 3 and a last of 5, items 3, 4 and 5 are checked,
            // and any position at or past itemCount is skipped.
            for (i in firstVisiblePosition..lastVisiblePosition) {
                if(i < adapter.itemCount) {
                    val prompt = adapter.getItem(i)
                    // Child views are counted from the first visible item, so position 4 with a
                    // first visible position of 3 is child 1.
                    val view = recyclerView.getChildAt(i - firstVisiblePosition)

                    if (prompt != null && view != null)
                        ImpressionsTracker.getInstance().setImpressionForAdvertisementPrompt(prompt, view,
                            scrollingUp, screenWidth)
                }
            }
        }
    }
}
