/*
 * Shows a feed as a scrolling list by wrapping one RecyclerComponent. In onSetupComponents it
 * builds that list's adapter, layout manager and decoration from FeedModel, and it routes scroll,
 * scroll-from-top and pull-to-refresh events back to FeedModel's signal methods. It also listens
 * to the feed's data collection and turns each insert, removal or refresh into a notification on
 * the adapter. Rendering and population are handed to the wrapped recycler. The public methods let
 * the screen redraw, refresh or scroll the list.
 */
package com.syrino.android.features.feed.shared

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.LegacyDynamicIndexablePageableModel
import com.syrino.android.features.feed.decorations.FeedDecoration
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class FeedComposite(model: FeedModel) : BaseCompositeComponent<FeedComposite, FeedModel>(model),
	LegacyDynamicIndexablePageableModel.ChangeListener<FeedCard>
{
	internal val recyclerComponent = RecyclerComponent(RecyclerModel())
	/**
	 * Set only in onSetupComponents, as is layoutManager. The change callbacks and public methods
	 * that read them throw UninitializedPropertyAccessException if they are called before setup.
	 */
	internal lateinit var componentAdapter: LegacyComponentAdapter<FeedCard>
	private lateinit var layoutManager: LinearLayoutManager

	// region Overrides
	override fun onSetupComponents() {
		model.feedModel.attachDynamicChangeListener(this)

		componentAdapter = LegacyComponentAdapter.create(
			MBApplication.getMainActivity(),
			model.feedModel,
			rootView.context
		)

		// The binders go into the adapter just created, each tied to model.feedHost, so the host
		// must be set on the model before setup.
		FeedBinder.registerAllBinders(
			model.feedHost,
			componentAdapter.componentBinders
		)
		// Header, footer, empty state and host are read from the model only once, here. Replacing
		// them on the model later does not reach the list, except the empty state, which
		// refreshEmptyState copies again.
		componentAdapter.header = model.feedHeader
		componentAdapter.footer = model.feedFooter

		layoutManager = LinearLayoutManager(rootView.context)

		recyclerComponent.model.apply {
			adapter = (componentAdapter)
			layoutManager = (this@FeedComposite.layoutManager)
			itemDecorator = (FeedDecoration(model.feedModel))
			emptyStateComponent = (model.emptyStateComponent)
			emptyStateAlignment = (model.emptyStateAlignment)
			topScrollTriggerLimit = FeedModel.SCROLL_THRESHOLD_LIMIT
			topScrollTriggerAsPercent = true
			enableNestedScrolling = true
			// The second argument is an Int, not a flag: FeedModel.signalOnScrolledFromTop
			// compares it with SCROLL_THRESHOLD_PERCENT.
			setOnScrollFromTopListener { _, isScrolledFromTop ->
				model.signalOnScrolledFromTop(isScrolledFromTop);
			}
			setOnScrollListener { _, dx, dy ->
				model.signalScroll(recyclerComponent.model, dx, dy)
			}
			// If FeedModel has no hard-refresh listener, signalHardRefresh drops this block and
			// launchRefresher never runs.
			setOnRefreshListener {
				// lets the host handle the hard refresh before the refresher runs
				model.signalHardRefresh {
					recyclerComponent.launchRefresher()
				}
			}
		}

		addComponent(recyclerComponent)
	}

	override fun onRenderLayout() {
		recyclerComponent.renderLayout()
	}

	override fun onPopulateView() {
		recyclerComponent.populateView()
	}

	/**
	 * A stale feed (its filter or sort changed, say) is emptied and loaded again from the top, also
	 * while a new-activity check holds pending cards: the load from the top brings them too.
	 */
	override fun onCollectionStale() {
		model.feedModel.clear()
		refresh()
	}

	/**
	 * Data indices are converted with getAdapterIndex before notifying, since the adapter's
	 * positions are not assumed to match the data list's. onItemRemoved and onItemRefresh do the
	 * same.
	 */
	override fun onItemAdded(item: FeedCard, index: Int) {
		componentAdapter.notifyItemInserted(
			componentAdapter
				.getAdapterIndex(index)
		)
	}

	override fun onItemRemoved(index: Int) {
		componentAdapter.notifyItemRemoved(
			componentAdapter
				.getAdapterIndex(index)
		)
	}

	override fun onItemRefresh(index: Int) {
		componentAdapter.notifyItemChanged(
			componentAdapter
				.getAdapterIndex(index)
		)
	}
	// endregion

	// region Public
	fun refreshEmptyState()
	{
		// Copies the model's current empty state into the recycler model and marks it dirty. This
		// is needed because setup copied these values only once.
		recyclerComponent.model.let {
			it.emptyStateComponent = (model.emptyStateComponent)
			it.emptyStateAlignment = (model.emptyStateAlignment)
			recyclerComponent.model.markDirty()
		}
	}

	fun rerenderVisibleCards() {
		// These are adapter positions, not data indices. With first 3 and last 6, each of 3 to 6
		// that isDataItem accepts is notified, and other rows are left alone.
		val first = layoutManager.findFirstVisibleItemPosition()
		val last = layoutManager.findLastVisibleItemPosition()
		for (index in first..last) {
			if(componentAdapter.isDataItem(index)){
				componentAdapter.notifyItemChanged(index)
			}
		}
	}

	fun refresh() {
		recyclerComponent.model.signalOnRefresh()
	}

	fun notifyHeaderUpdated() {
		// Reapplies only the empty-state paddings; no adapter rows are notified.
		recyclerComponent.applyEmptyStatePaddings()
	}

	/**
	 * Redraws the shown cards (their pinned marks) without reloading: feed_update also follows each
	 * new-activity check, which shows the new-activity badge instead of reloading the feed.
	 */
	fun notifyPinnedPostsChanged() {
		rerenderVisibleCards()
	}

	fun notifyFeedStopped() {
		componentAdapter.clearLoadingFlags()
	}

	/**
	 * Defaults to an instant jump to position 0; pass true to animate.
	 */
	fun scrollToTop(shouldScrollSmoothly: Boolean = false) {
		recyclerComponent.recycler.apply {
			when (shouldScrollSmoothly) {
				true -> smoothScrollToPosition(0)
				false -> scrollToPosition(0)
			}
		}
	}

	fun isRefreshing(): Boolean {
		return recyclerComponent.isRecyclerRefreshing()
	}

	fun canScrollVertically(direction : Int) : Boolean {
		return recyclerComponent.recycler.canScrollVertically(direction)
	}
	fun toggleScrollIntercept(enable : Boolean) {
		recyclerComponent.toggleTouchIntercept(enable)
	}
	// endregion
}
