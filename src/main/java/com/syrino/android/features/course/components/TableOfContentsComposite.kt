/*
 * Shows a course's table of contents as a RecyclerView list, with an optional custom header row,
 * an optional progress-card row, a see-more button and a spinner. The nested adapter counts its
 * positions as model.itemCount plus those header rows. Every method that maps a data index to an
 * adapter position, or back, adds or subtracts the same header offsets. Callers set the listeners
 * and header first. Rendering then builds the adapter, and notifyChanges keeps the item count and
 * the shown rows in step as sections grow or shrink. The first bound item row sizes the
 * swipe-refresh container to the total height of its rows.
 */
package com.syrino.android.features.course.components

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.annotation.IntDef
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setLayoutParamsHeight
import com.google.common.base.Optional
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseJson
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class TableOfContentsComposite(model: TableOfContentsModel) : BaseCompositeComponent<TableOfContentsComposite, TableOfContentsModel>(model)
{
    val recycler = RecyclerComponent(RecyclerModel())
    // 820 is the see-more button style
    val seeMoreButton: LegacyButtonComponent = LegacyButtonComponent.create(R.string.see_more_arrow, 820)
    val spinner = SpinnerComponent(
            SpinnerModel().apply {
                size = 32
                color = 0
            }
    )
    val progressButton = ProgressButtonComponent(ProgressButtonModel())
    /**
     * Cast is needed because the component exposes its model as the base type; it is used to show
     * or hide the progress card.
     */
    val progressButtonModel get() = progressButton.model as ProgressButtonModel

    private var preRenderListener: MNBiConsumer<TableOfContentItemComponent, Int>? = null
    internal var headerVisibilityListener: MNConsumer<Boolean>? = null
    private var backgroundStyle = 0
    /**
     * When set, this component is the row at adapter position 0, ahead of the progress card.
     */
    private var recyclerHeader: BaseComponent<*, *>? = null
    fun hasRecyclerHeader() = recyclerHeader != null

    /**
     * Notifies the recycler view of changes to data. This will not
     * make an entire rebinding of data.
     */
    fun notifyChanges(result: CourseContent.AnimationResult) {
        // Works for both insert and remove. Example: range 3..5 with a header and a progress card
        // shown gives 3 rows at adapter position 5, and row 4 is refreshed.
        val itemsChanges = result.positionRange.count()
        val itemInserted = result.isAddition

        if (itemInserted) {
            // The count changes even before layout, so getItemCount is right when the adapter
            // first reads it.
            model.itemCount += itemsChanges

            if (isLayoutInitialized) {
                var startPosition = result.positionRange.first
                if (hasRecyclerHeader()) startPosition++
                if (model.showCurrentProgress) startPosition++
                recycler.model.apply {
                    notifyItemRangeInserted(startPosition, itemsChanges)
                    // Refreshes the row just above the changed range, whose look can depend on
                    // what follows it.
                    notifyItemChanged(startPosition - 1)
                }
            }
        }
        else {
            // Removal mirrors insertion: shrink the count, then notify the offset range and the
            // row above it.
            model.itemCount -= result.positionRange.count()

            if (isLayoutInitialized) {
                var startPosition = result.positionRange.first
                if (hasRecyclerHeader()) startPosition++
                if (model.showCurrentProgress) startPosition++
                recycler.model.apply {
                    notifyItemRangeRemoved(startPosition, itemsChanges)
                    notifyItemChanged(startPosition - 1)
                }
            }
        }
    }

    /**
     * These setters return this so calls can be chained while building the composite.
     */
    fun setHeaderVisibilityListener(listener: MNConsumer<Boolean>) = apply {
        headerVisibilityListener = listener
    }

    fun setBackgroundStyle(@BackgroundStyle style: Int) = apply {
        backgroundStyle = style
    }

    fun setProgressButtonClickListener(handler: MNConsumer<ProgressButtonComponent>) = apply {
        progressButton.setOnClickListener {
            handler.accept(it)
        }
    }

    fun setProgressButtonStyle(progressButtonStyle: Int) = apply {
        progressButton.setStyle(progressButtonStyle)
    }

    fun setSeeMoreClickListener(handler: MNConsumer<LegacyButtonComponent>) = apply {
        seeMoreButton.setOnClickListener {
            handler.accept(it)
        }
    }

    fun setOnItemPreRenderListener(preRenderListener: MNBiConsumer<TableOfContentItemComponent, Int>) = apply {
        this.preRenderListener = preRenderListener
    }

    /**
     * The refresh callback receives this composite, not the recycler.
     */
    fun setOnRefreshListener(listener: MNConsumer<TableOfContentsComposite>) = apply {
        recycler.model.apply {
            setOnRefreshListener { listener.accept(this@TableOfContentsComposite) }
        }
    }

    fun setIsRefreshing(isRefreshing: Boolean) = apply {
        recycler.toggleRecyclerRefreshing(isRefreshing)
    }

    fun signalOnRefresh() = apply {
        recycler.model.signalOnRefresh()
    }

    fun setRecyclerHeader(component: BaseComponent<*, *>) = apply {
        recyclerHeader = component
    }

    /**
     * Content shown by the rows, set by the driver when it populates; items are looked up in it
     * by post id.
     */
    internal var courseContent: CourseContent = CourseContent(emptyList())

    /**
     * Linear search over the flattened content, hidden items included; null when no item has this
     * id.
     */
    fun getItem(postId: Long): CourseContentTinyData? =
        courseContent.getFlatItemsList().firstOrNull { it.id == postId }

    /**
     * Absent when the section has no nested item flagged as a lesson.
     */
    fun getFirstLessonInSection(section: CourseContentTinyData): Optional<CourseContentTinyData> =
        Optional.fromNullable(section.nestedLessons.firstOrNull { it.isLesson })

    /**
     * A row was chosen: the list scrolls to the row of scrollTargetPost and the chosen item is opened
     * (a locked one tells so). The target differs from the chosen item when the item is locked.
     */
    fun onItemSelected(item: CourseContentTinyData?, data: CourseJson.ProgressDeltaSingle, scrollTargetPost: Long) {
        // Rows are counted as the adapter does: visible items only, after the header rows.
        var position = courseContent.getFlatItemsList().filter { it.isVisible }.indexOfFirst { it.id == scrollTargetPost }
        // Scrolling is skipped when the target is not among the visible items or the list is not
        // laid out yet. The post still opens either way. Example: visible index 2 with a header
        // and a progress card scrolls to row 4.
        if (position >= 0 && isLayoutInitialized) {
            if (hasRecyclerHeader()) position++
            if (model.showCurrentProgress) position++
            recycler.recycler.scrollToPosition(position)
        }
        // The post opened is data.postId, not scrollTargetPost.
        ContentController.selectPostId(data.postId)
            .withSpinner(true)
            .go()
    }

//region RENDERING
//-------------------------------------------------------------------------------
    override fun onSetupComponents() {
        // Clearing first keeps a repeated setup from adding the same children twice.
        clearAllComponents()
        addComponent(recycler)
        addComponent(seeMoreButton)
        addComponent(spinner)
        // Kept in a local so the scroll listener can ask it for the first visible row.
        val linearLayoutManager = LinearLayoutManager(rootView.context)

        recycler.model.apply {
            // The adapter reads header state, item count and listeners from this composite each
            // time it is asked.
            adapter = TableOfContentItemAdapter(this@TableOfContentsComposite)
            isSwipeToRefreshEnabled = model.getUseSwipeRefreshLayout()
            layoutManager = linearLayoutManager
            enableNestedScrolling = true
            minimumHeight = MNDimen.fromDimension(5000)
            // Runs on every scroll, but only reports when a header visibility listener was set.
            setOnScrollListener { _, _, _ ->
                val position = linearLayoutManager.findFirstVisibleItemPosition()
                val view = linearLayoutManager.findViewByPosition(position)
                val viewTopOffset = view?.top ?: 0

                //When headerVisibilityListener is not set, we should not do any validations
                headerVisibilityListener?.let {
                    // Visible when no row is on screen, or when row 0 sits exactly at the top. Row
                    // 0 scrolled up by 10px has top -10 and counts as hidden.
                    val isHeaderResultsVisible =
                        position == RecyclerView.NO_POSITION || position == 0 && viewTopOffset == 0

                    it.accept(isHeaderResultsVisible)
                }
            }
        }
    }

    override fun onRenderLayout() {
        // One-shot flag: it is reset here, so the next render does not clear the height listener
        // flag again.
        if (model.forceHeightRecalculation) {
            model.forceHeightRecalculation = false
            invalidateTableOfContentsItemHolderIfPresent()
        }
        // Only LIGHT and NONE are handled; any other value leaves the background as it is.
        when (backgroundStyle) {
            BackgroundStyle.LIGHT -> setBackgroundColorLayoutBase()
            BackgroundStyle.NONE -> setTransparentBackground()
        }
        // The progress card is hidden, and not rendered, whenever showCurrentProgress is off.
        progressButtonModel.toggleGone(!model.showCurrentProgress)

        if (model.showCurrentProgress) {
            progressButton.renderAndPopulate()
        }
        recycler.renderAndPopulate()
        seeMoreButton.model.toggleGone(!model.showSeeMore)
    }

    override fun onPopulateView() { /* no - op */ }

    private fun setBackgroundColorLayoutBase() {
        rootView.setBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder))
    }

    private fun setTransparentBackground() {
        rootView.background = null
    }

    /**
     * While busy, the spinner replaces the list. When idle, the see-more button still stays hidden
     * unless showSeeMore is set.
     */
    override fun onShowSpinner(busy: Boolean) {
        recycler.model.toggleVisible(!busy)
        seeMoreButton.model.toggleVisible(!busy && model.showSeeMore)
        spinner.model.toggleVisible(busy)
    }

    /**
     * Per View.canScrollVertically, a negative direction checks upward and a positive one checks
     * downward.
     */
    fun canScroll(direction: Int): Boolean {
        return recycler.recycler.canScrollVertically(direction)
    }

//endregion

//region SUPPORT CLASSES
//-------------------------------------------------------------------------------

    class TableOfContentItemAdapter(private val component: TableOfContentsComposite) : RecyclerView.Adapter<ComponentViewHolder<*>>() {
        /**
         * View types for the two optional header rows and the content rows.
         */
        companion object {
            const val CUSTOM_HEADER = 0
            const val PROGRESS_CARD_HEADER = 1
            const val ITEM = 2
        }

        /**
         * Makes sure the height listener is added only once until
         * invalidateTableOfContentsItemHolderIfPresent clears this flag.
         */
        internal var globalListenerAttached = false

        /**
         * Position 0 is the custom header if set, else the progress card, else an item. Position 1
         * is the progress card only when both headers exist. With only a progress card, position 1
         * is already an item.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> {
                    when {
                        component.hasRecyclerHeader() -> CUSTOM_HEADER
                        component.model.showCurrentProgress -> PROGRESS_CARD_HEADER
                        else -> ITEM
                    }
                }
                1 -> {
                    if (component.hasRecyclerHeader() && component.model.showCurrentProgress) {
                        PROGRESS_CARD_HEADER
                    }
                    else {
                        ITEM
                    }
                }
                else -> {
                    ITEM
                }
            }
        }
        /**
         * Data items plus one row for each header that is shown.
         */
        override fun getItemCount(): Int {
            var totalItems = component.model.itemCount

            if (component.hasRecyclerHeader()) totalItems++

            if (component.model.showCurrentProgress) totalItems++

            return totalItems
        }

        override fun onBindViewHolder(holder: ComponentViewHolder<*>, i: Int) {
            var position = i

            // Header rows get no bind work here; their components render when they are attached to
            // the window.
            if (getItemViewType(position) == ITEM) {
                val itemComponent = holder.component as TableOfContentItemComponent

                if (!globalListenerAttached) {
                    globalListenerAttached = true
                    // Sizes the swipe refresh container to the measured height of all rows
                    // The listener sits on the list, not on the row: a row may be detached by then
                    val recycler = component.recycler.recycler
                    // Added to the list's observer on the first item bind, so it fires after the
                    // next layout pass.
                    recycler.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // Removed on its first call, so the height is computed once per
                                // attach.
                                recycler.viewTreeObserver
                                    .removeOnGlobalLayoutListener(this)
                                // Assumes the list is inside a RelativeLayout inside a
                                // SwipeRefreshLayout (component_recycler); any other nesting
                                // throws ClassCastException.
                                // Only attached child views are summed, so rows scrolled out of
                                // the laid-out window are not counted.
                                val totalHeight = recycler.children.toList()
                                    .fold(0) { acc, item ->
                                        val itemHeight = item.measuredHeight +
                                                item.paddingTop +
                                                item.paddingBottom +
                                                ((item.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                                                ((item.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

                                        // Each row adds its measured height, its top and bottom
                                        // padding, and its margins when its layout params have
                                        // them.
                                        acc + itemHeight
                                    }

                                val viewParent = recycler.parent as RelativeLayout
                                val parent = viewParent.parent as SwipeRefreshLayout
                                parent.setLayoutParamsHeight(totalHeight, true)
                            }
                        }
                    )
                }

                // Skip the header rows to get the item's data position
                if (component.hasRecyclerHeader()) {
                    // Example: adapter position 3 with a header and a progress card gives data
                    // position 1.
                    position -= 1
                }
                if (component.model.showCurrentProgress) {
                    position -= 1
                }
                // The caller fills the row's model for this data position; with no listener the
                // row keeps its last state.
                component.preRenderListener?.accept(itemComponent, position)
            }
        }

        /**
         * Both header types reuse the single instance held by the composite, while each item
         * holder gets a new component and model.
         */
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ComponentViewHolder<*> {
            return when (i) {
                CUSTOM_HEADER -> {
                    // getItemViewType returns CUSTOM_HEADER only when recyclerHeader is set, and
                    // nothing here sets it back to null.
                    val header = component.recyclerHeader!!
                    header.createView(parent.inflater, parent)
                    ComponentViewHolder(header)
                }
                PROGRESS_CARD_HEADER -> {
                    val progressButton = component.progressButton
                    progressButton.createView(parent.inflater, parent)
                    ComponentViewHolder(progressButton)
                }
                else -> {
                    val item = TableOfContentItemComponent(TableOfContentItemModel())
                    item.createView(parent.inflater, parent)
                    ComponentViewHolder(item)
                }
            }
        }

        /**
         * Every attach renders again, so a recycled holder shows its current model when it comes
         * back on screen.
         */
        override fun onViewAttachedToWindow(holder: ComponentViewHolder<*>) {
            holder.component.renderAndPopulate()
            super.onViewAttachedToWindow(holder)
        }
    }
//endregion
    /**
     * Lets the adapter attach its height listener again on the next item bind,
     * so the container height is measured anew.
     */
    private fun invalidateTableOfContentsItemHolderIfPresent() {
        // Does nothing when the adapter is not this composite's own adapter type.
        recycler.model.adapter
                .let { it as? TableOfContentItemAdapter }
                ?.apply { globalListenerAttached = false }
    }

    companion object {
        /**
         * Source retention: the IntDef limits callers of setBackgroundStyle at lint time only, not
         * at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(BackgroundStyle.NONE, BackgroundStyle.LIGHT)
        annotation class BackgroundStyle {
            companion object {
                const val NONE = 0
                const val LIGHT = 1
            }
        }
    }
}
