/*
 * Holds what a feed composite is built from: the feed data, host, header, footer and empty state,
 * each starting from a placeholder default. It also relays scroll, scroll-from-top and
 * hard-refresh events from the list to listeners the screen sets. Each signal method calls its
 * listener if one is set and otherwise does nothing.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class FeedModel : BaseComponentModel<FeedModel>() {
	var feedHost : FeedScreenHost = FeedScreenHost.EMPTY
	var feedModel = FeedInstance.empty()
	var feedHeader : ContainerComponent = ContainerComponent(ContainerModel())
	var feedFooter : ContainerComponent = ContainerComponent(ContainerModel())
	var showFeedUpdateAlerts = true
	var emptyStateComponent : BaseComponent<*, *> = ContainerComponent(ContainerModel())
	var emptyStateAlignment = 1
	private var scrollListener : MNTriConsumer<RecyclerModel, Int, Int>? = null
	private var scrolledFromTopListener : MNBiConsumer<FeedModel, Boolean>? = null
	/**
	 * The listener receives the continuation and decides whether and when to run it. The
	 * composite's refresher starts only when it does.
	 */
	private var hardRefreshListener : MNBiConsumer<FeedModel, MNAction>? = null
	var hasScrolledFromTop = false
		private set

	/**
	 * Returns this for chaining, unlike the other setters.
	 */
	fun setOnScrollListener(listener : MNTriConsumer<RecyclerModel, Int, Int>) : FeedModel {
		scrollListener = listener
		return this
	}
	fun setOnScrolledFromTopListener(listener : MNBiConsumer<FeedModel, Boolean>?) {
		scrolledFromTopListener = listener
	}

	fun signalHardRefresh(onContinue: MNAction) {
		hardRefreshListener?.accept(this, onContinue)
	}

	fun setOnHardRefreshListener(listener : MNBiConsumer<FeedModel, MNAction>?) {
		hardRefreshListener = listener
	}

	fun signalOnScrolledFromTop(value: Int) {
		// For example, 35 gives true and 19 gives false. The listener is called on every signal,
		// not only when the result changes.
		hasScrolledFromTop = value >= SCROLL_THRESHOLD_PERCENT
		scrolledFromTopListener?.accept(this, hasScrolledFromTop)
	}

	fun signalScroll(recyclerModel: RecyclerModel, deltaX: Int, deltaY: Int) {
		scrollListener?.accept(recyclerModel, deltaX, deltaY)
	}

	companion object {
		const val SCROLL_THRESHOLD_LIMIT = 100
		const val SCROLL_THRESHOLD_PERCENT = 20 //20%
	}
}
