/*
 * Connects a model-driven list to a recycler inside a swipe-to-refresh layout, with an empty-state
 * container laid over it. onInitializeLayout installs the refresh, scroll and touch listeners.
 * onRenderLayout swaps the adapter and rebuilds the empty-state view only when the model flags
 * them dirty. onPopulateView pushes the background, decorations, edges and scroll settings to the
 * view, then has the model announce a full data change. An adapter observer re-evaluates the empty
 * state on every data change and hides the adapter footer while the empty view shows.
 */
package com.syrino.android.ui.components.recycler

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.syrino.android.R
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.databinding.ComponentRecyclerBinding
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.isScrolledToBottom
import com.syrino.android.extensions.isScrolledToTop
import com.syrino.android.extensions.scrollToBottom
import com.syrino.android.extensions.scrollToTop
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.recycler.MNRecyclerView

open class RecyclerComponent(model: RecyclerModel) : BaseComponent<RecyclerComponent, RecyclerModel>(model)
{
    /**
     * Bound from rootView, so the layout must already be inflated before any member reads it.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentRecyclerBinding.bind(rootView) }

    val recycler: MNRecyclerView get() = binding.recyclerView
    override fun getLayoutResource() = R.layout.component_recycler

    fun toggleRecyclerRefreshing(isRefreshing: Boolean)
    {
        // Before the layout is initialized the call does nothing, and the requested spinner state
        // is not kept for later.
        if (isLayoutInitialized()) binding.swipeRefresh.isRefreshing = isRefreshing
    }

    /**
     * Shows the pull-to-refresh spinner and reloads the adapter's source; the spinner stops when
     * the load ends, whether it succeeded or not.
     */
    fun launchRefresher()
    {
        // Only the legacy adapter supports a forced refresh, so any other adapter, or none at all,
        // just stops the spinner and returns.
        val componentAdapter = model.adapter as? LegacyComponentAdapter<*>
        if (componentAdapter == null)
        {
            toggleRecyclerRefreshing(false)
            return
        }
        toggleRecyclerRefreshing(true)
        componentAdapter.forceRefresh({ toggleRecyclerRefreshing(false) }, { toggleRecyclerRefreshing(false) })
    }

    /**
     * Reports false before layout initialization, whatever the model state.
     */
    fun isRecyclerRefreshing() = isLayoutInitialized() && binding.swipeRefresh.isRefreshing

    fun scrollToBottom()
    {
        if (isLayoutInitialized()) recycler.scrollToBottom()
    }

    fun scrollToTop()
    {
        if (isLayoutInitialized()) recycler.scrollToTop()
    }

    /**
     * Both scroll-position checks return false until the layout exists, so callers cannot tell
     * "not at the edge" from "not initialized yet".
     */
    fun isScrolledToBottom() = isLayoutInitialized() && recycler.isScrolledToBottom()

    fun isScrolledToTop() = isLayoutInitialized() && recycler.isScrolledToTop()

    /**
     * Registered on whichever adapter onRenderLayout installs and removed from the one it
     * replaces, so only the current adapter drives the empty state.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver()
    {
        override fun onChanged()
        {
            updateEmptyState()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int)
        {
            updateEmptyState()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int)
        {
            updateEmptyState()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int)
        {
            updateEmptyState()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int)
        {
            updateEmptyState()
        }

        private fun updateEmptyState()
        {
            // The empty view shows only when the adapter is empty and automatic toggling is on;
            // with toggling off, any data change hides it.
            val showEmptyState = model.isAdapterEmpty && model.automaticEmptyStateToggle
            toggleEmptyState(showEmptyState)
        }
    }

    private fun toggleEmptyState(showEmptyState: Boolean)
    {
        // Footer visibility is the inverse of the empty view, for whichever of the two adapter
        // kinds is present; other adapter types get only the container toggled.
        binding.emptyStateContainer.visible(showEmptyState)

        (model.adapter as? LegacyComponentAdapter<*>)?.toggleFooterVisibility(!showEmptyState)
        (model.adapter as? ComponentAdapter<*>)?.toggleFooterVisibility(!showEmptyState)
    }

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        binding.swipeRefresh.apply {
            // Each attach starts without a spinner, and swipe stays disabled unless the model
            // allows it.
            isRefreshing = false
            isEnabled = model.isSwipeToRefreshEnabled
        }
    }

    override fun onComponentViewDetached()
    {
        // The spinner is stopped and swipe is disabled before the base detach runs, so a detached
        // view cannot start a refresh.
        binding.swipeRefresh.apply {
            isRefreshing = false
            isEnabled = false
        }
        super.onComponentViewDetached()
    }

    override fun onRenderLayout()
    {
        val binding = binding
        val recycler = binding.recyclerView

        // The observer is removed from the old adapter before the swap so it stops updating the
        // empty state. The flag is cleared afterwards, so the swap runs once per change.
        if (model.adapterDirty)
        {
            recycler.adapter
                ?.unregisterAdapterDataObserver(adapterObserver)
            recycler.adapter = model.adapter
            recycler.adapter
                ?.registerAdapterDataObserver(adapterObserver)
            model.markAdapterClean()
        }

        // Fading edge style: 0 = none, 1 = vertical, 2 = horizontal
        when (model.fadingEdgeStyle)
        {
            // Values outside 0..2 match no branch and leave both fading-edge flags as they were.
            2 ->
            {
                recycler.isHorizontalFadingEdgeEnabled = true
                recycler.isVerticalFadingEdgeEnabled = false
            }
            1 ->
            {
                recycler.isHorizontalFadingEdgeEnabled = false
                recycler.isVerticalFadingEdgeEnabled = true
            }
            0 ->
            {
                recycler.isHorizontalFadingEdgeEnabled = false
                recycler.isVerticalFadingEdgeEnabled = false
            }
        }

        // Assigned on every render; RecyclerView ignores reassignment of the same instance.
        recycler.layoutManager = model.layoutManager

        if (model.emptyStateDirty)
        {
            // The old empty-state view is removed first so repeated renders never stack views. The
            // new one fills the width, wraps its height, and its vertical position comes from the
            // model's alignment style.
            binding.emptyStateContainer.removeAllViews()
            val emptyStateContainer = binding.emptyStateContainer
            model.emptyStateComponent.createView(inflater)
                .apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = VerticalAlignmentStyle.mapStyleToGravity(model.emptyStateAlignment)
                    }
                }
                .also { emptyStateView -> emptyStateContainer.addView(emptyStateView) }

            // After each header or footer render, its height becomes the container's top or bottom
            // padding, keeping the empty view between them; a missing root view passes a null
            // height.
            when (val adapter = model.adapter)
            {
                is LegacyComponentAdapter<*> ->
                {
                    adapter.header.setOnRenderComplete { emptyStateContainer.alterPadding(top = it.rootView?.height) }
                    adapter.footer.setOnRenderComplete { emptyStateContainer.alterPadding(bottom = it.rootView?.height) }
                }
                is ComponentAdapter<*> ->
                {
                    adapter.header.setOnRenderComplete { emptyStateContainer.alterPadding(top = it.rootView?.height) }
                    adapter.footer.setOnRenderComplete { emptyStateContainer.alterPadding(bottom = it.rootView?.height) }
                }
            }

            // Rendered only after being added to the container. The dirty flag is then cleared, so
            // the view is rebuilt only when the model marks it again.
            model.emptyStateComponent.renderAndPopulate()
            model.markEmptyStateClean()
        }
    }

    /**
     * Same padding sync as the render callbacks, but read immediately from the current header and
     * footer heights; a side whose root view is null keeps its padding.
     */
    fun applyEmptyStatePaddings()
    {
        val emptyStateContainer = binding.emptyStateContainer

        (model.adapter as? LegacyComponentAdapter<*>)?.let { adapter ->
            adapter.header.rootView?.height?.let { emptyStateContainer.alterPadding(top = it) }
            adapter.footer.rootView?.height?.let { emptyStateContainer.alterPadding(bottom = it) }
        }
        (model.adapter as? ComponentAdapter<*>)?.let { adapter ->
            adapter.header.rootView?.height?.let { emptyStateContainer.alterPadding(top = it) }
            adapter.footer.rootView?.height?.let { emptyStateContainer.alterPadding(bottom = it) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInitializeLayout(view: View)
    {
        binding.apply {
            // A swipe only notifies the model; nothing in this handler stops the spinner.
            swipeRefresh.setOnRefreshListener {
                model.signalOnRefresh()
            }

            recycler
                .apply {
                    // Clearing first keeps repeated initialization from stacking scroll listeners,
                    // but it also drops any listener added elsewhere.
                    clearOnScrollListeners()
                    addOnScrollListener(
                        object : RecyclerView.OnScrollListener()
                        {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
                            {
                                model.signalOnScroll(dx, dy)
                                // Each scroll event sends the per-event deltas and also the
                                // recycler's computed total vertical offset from the top.
                                model.signalOnScrollFromTop(recyclerView.computeVerticalScrollOffset())
                            }
                        }
                    )
                    setOnTouchListener { view, event ->
                        when (event.action)
                        {
                            MotionEvent.ACTION_DOWN ->
                            {
                                // On press the model gets the new point plus the previous press
                                // point, before lastX/lastY are overwritten. On release it gets
                                // that stored press point, not the release position. Example: a
                                // press at (10,20) after an earlier press at (5,5) sends
                                // (10,20,5,5), and the release sends (10,20).
                                model.signalOnTouchStart(event.x, event.y, lastX, lastY)

                                lastX = event.x
                                lastY = event.y
                            }
                            MotionEvent.ACTION_UP -> model.signalOnTouchStop(lastX, lastY)
                        }
                        // Returning false leaves the event to the recycler's normal scrolling and
                        // click handling.
                        false
                    }
                }

            (recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    override fun onPopulateView()
    {
        val binding = binding
        val root = binding.root
        val recycler = binding.recyclerView

        // A null resource clears the background instead of keeping the previous one.
        model.backgroundResourceId?.let { resId -> root.setBackgroundResource(resId) } ?: run { root.background = null }

        if (model.itemDecoratorDirty)
        {
            // Removes every existing decoration, including ones added elsewhere, then adds the
            // model's single decorator if there is one.
            while (recycler.itemDecorationCount > 0) recycler.removeItemDecorationAt(0)
            model.itemDecorator?.let { recycler.addItemDecoration(it) }
            model.markItemDecoratorClean()
        }

        recycler.isBottomEdgeEnabled = model.isBottomEdgeEnabled
        recycler.isLeftEdgeEnabled = model.isLeftEdgeEnabled
        recycler.isRightEdgeEnabled = model.isRightEdgeEnabled
        recycler.isTopEdgeEnabled = model.isTopEdgeEnabled

        // The model value passes through resolveDimen before it reaches the view.
        recycler.fadingEdgeLength = resolveDimen(model.fadingEdgeLength)
        recycler.overScrollMode = model.overScrollMode

        recycler.isNestedScrollingEnabled = model.enableNestedScrolling

        binding.swipeRefresh.isEnabled = model.isSwipeToRefreshEnabled

        model.notifyDataSetChanged()
    }

    internal var edgesSunk = false

    fun applySunkEdges(animateSecond: Boolean = false, animateEnd: Boolean = false)
    {
        // Needs both an adapter and an initialized layout. The effect runs now and again in a
        // later main-thread message, so it also covers items laid out after this call.
        if (model.adapter == null || !isLayoutInitialized()) return

        AnimationHelper.sinkingEdges(recycler, animateSecond, animateEnd)
        recycler.post {
            AnimationHelper.sinkingEdges(recycler, animateSecond, animateEnd)
        }
    }

    fun toggleTouchIntercept(enable: Boolean)
    {
        // Passing true lets parents intercept touches again; passing false asks them to stop
        // intercepting for the current gesture.
        recycler.requestDisallowInterceptTouchEvent(!enable)
    }

    /**
     * Position of the last press, written only on ACTION_DOWN; both start at 0, so the first press
     * reports (0,0) as its previous point.
     */
    internal var lastX = 0f
    internal var lastY = 0f

    companion object
}
