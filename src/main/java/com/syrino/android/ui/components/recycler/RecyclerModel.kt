/*
 * Holds the settings and event routing for a scrolling list component: its adapter, layout
 * manager, item decoration, empty-state view, edge and overscroll options, and listeners.
 * Assigning the adapter, item decorator or empty-state component raises a matching dirty flag,
 * which stays set until the matching mark...Clean method is called, so a reader of the model can
 * tell what changed since it last cleared them. Touch, scroll and refresh events come in through
 * the signal methods and go to the registered callbacks. Touch moves are filtered by a distance
 * threshold, and top-scroll offsets can be turned into a percentage of a limit.
 */
package com.syrino.android.ui.components.recycler

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import kotlin.math.abs

class RecyclerModel : BaseComponentModel<RecyclerModel>(), HeightAdjustableModel {
    private var scrollFromTopListener: MNBiConsumer<RecyclerModel, Int>? = null
    var onStartScroll: MNConsumer<Int>? = null
    var onStopScroll: MNAction? = null
    /**
     * Raised by the adapter setter even when the same adapter is assigned again; only
     * markAdapterClean lowers it.
     */
    var adapterDirty = false
        private set

    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
        set(value) {
            adapterDirty = true
            field = value
        }

    var layoutManager: RecyclerView.LayoutManager? = null
    var itemDecoratorDirty = false
        private set

    var itemDecorator: RecyclerView.ItemDecoration? = null
        set(value) {
            itemDecoratorDirty = true
            field = value
        }

    /**
     * Renames the generated setter for Java callers, because a plain setter would have the same
     * JVM name and parameter as setSwipeToRefreshEnabled(Boolean) below and the two would clash.
     */
    @set:JvmName("swipeToRefreshEnabled")
    var isSwipeToRefreshEnabled = true
    var enableNestedScrolling = false

    @DrawableRes
    var backgroundResourceId: Int? = null

    var automaticEmptyStateToggle = true

    // 0 = top, 1 = center, 2 = bottom of the parent
    var emptyStateAlignment = VerticalAlignmentStyle.CENTER
    /**
     * Starts true, so the default empty-state component counts as changed until
     * markEmptyStateClean is first called.
     */
    var emptyStateDirty = true

    var emptyStateComponent: BaseComponent<*, *> = ContainerComponent(ContainerModel())
        set(value) {
            emptyStateDirty = true
            field = value
        }

    // Setting the text only rebuilds the empty state component; the getter keeps returning EMPTY
    var emptyStateText: MNString = MNString.EMPTY
        set(value) {
        // The replacement is a full-width rounded container with one centered text child. Its
        // background picks one of two colors depending on whether the dark or light theme is
        // active.
        val emptyStateModel = ContainerModel().apply {
            backgroundColor = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
            setCornerRadius(R.dimen.pixel_8dp)
        }

        val component = ContainerComponent(emptyStateModel)
        component.setStyle(ContainerComponent.Style.CUSTOM)
        component.setAsFullWidth()
        component.withMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_46dp, R.dimen.pixel_46dp)
        component.addChild(
            TextComponent(TextModel().setText(value).setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR))
                .setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                .withMarginsRes(R.dimen.pixel_32dp, R.dimen.pixel_32dp, R.dimen.pixel_24dp, R.dimen.pixel_24dp))
        // Assigning through the emptyStateComponent setter is what raises emptyStateDirty for the
        // new text.
        emptyStateComponent = component
    }

    var topScrollTriggerAsPercent = true

    @DimenRes
    var fadingEdgeLength = R.dimen.pixel_0dp
    var fadingEdgeStyle = 0
    /**
     * A value of zero or less turns signalOnScrollFromTop off entirely, which also keeps the
     * percentage branch from dividing by zero.
     */
    var topScrollTriggerLimit = 0
    var overScrollMode = View.OVER_SCROLL_ALWAYS
    var isBottomEdgeEnabled = true
    var isLeftEdgeEnabled = true
    var isRightEdgeEnabled = true
    var isTopEdgeEnabled = true
    override var height: MNDimen = MNDimen.WRAP_CONTENT
    override var minimumHeight: MNDimen = MNDimen.ZERO

    internal var onRefreshListener: MNConsumer<RecyclerModel>? = null
    private var onScrollListener: MNTriConsumer<RecyclerModel, Int, Int>? = null

    fun setOnRefreshListener(listener: MNConsumer<RecyclerModel>?) {
        onRefreshListener = listener
    }

    fun setOnScrollFromTopListener(listener: MNBiConsumer<RecyclerModel, Int>?) {
        scrollFromTopListener = listener
    }

    fun setOnScrollListener(listener: MNTriConsumer<RecyclerModel, Int, Int>) {
        onScrollListener = listener
    }

    fun alignEmptyStateComponentToParentBottom() {
        emptyStateAlignment = VerticalAlignmentStyle.BOTTOM
    }

    fun alignEmptyStateComponentToParentCenter() {
        emptyStateAlignment = VerticalAlignmentStyle.CENTER
    }

    fun alignEmptyStateComponentToParentTop() {
        emptyStateAlignment = VerticalAlignmentStyle.TOP
    }

    /**
     * Component adapters report whether their source is empty rather than their item count. Any
     * other adapter counts as empty only at zero items, and with no adapter the check null == 0
     * gives false.
     */
    val isAdapterEmpty: Boolean
        get() = when (val adapter = this.adapter){
            is LegacyComponentAdapter<*> -> adapter.isSourceEmpty
            is ComponentAdapter<*> -> adapter.isSourceEmpty
            else -> adapter?.itemCount == 0
        }

    /**
     * Always reports false; no refresh state is kept here.
     */
    val isRefreshing: Boolean
        get() = false

    fun markAdapterClean() {
        adapterDirty = false
    }

    fun markEmptyStateClean() {
        emptyStateDirty = false
    }

    fun markItemDecoratorClean() {
        itemDecoratorDirty = false
    }

    /**
     * These notify calls do nothing while no adapter is set.
     */
    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    fun notifyItemChanged(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        adapter?.notifyItemRangeInserted(positionStart, itemCount)
    }

    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        adapter?.notifyItemRangeRemoved(positionStart, itemCount)
    }

    /**
     * Goes through the emptyStateText setter, so the resource text rebuilds the empty-state
     * component; returns this for chaining.
     */
    fun setEmptyStateText(@StringRes emptyStateTextResourceId: Int): RecyclerModel {
        emptyStateText = MNString.fromStringRes(emptyStateTextResourceId)

        return this
    }

    fun signalOnRefresh() {
        onRefreshListener?.accept(this)
    }

    fun setSwipeToRefreshEnabled(enabled: Boolean): RecyclerModel {
        isSwipeToRefreshEnabled = enabled
        return this
    }

    // A touch that moved more than 10 pixels from the last point starts a scroll in its main direction.
    fun signalOnTouchStart(x: Float, y: Float, lastX: Float, lastY: Float) {
        // Deltas are last minus current. For example, x=100, lastX=104, y=200, lastY=215 gives
        // dx=4 and dy=15, so dy alone passes the threshold and the direction is derived from (4,
        // 15).
        val dx = lastX - x
        val dy = lastY - y
        // The comparison is strict, so a move of exactly 10 pixels on both axes starts nothing.
        if (abs(dx) > 10f || abs(dy) > 10f) {
            onStartScroll?.accept(ScrollDirection.getDirectionFromDeltas(dx, dy))
        }
    }

    fun signalOnTouchStop(lastX: Float, lastY: Float) {
        onStopScroll?.run()
    }

    /**
     * Passes this model first, followed by the raw deltas.
     */
    fun signalOnScroll(dx: Int, dy: Int) {
        onScrollListener?.accept(this, dx, dy)
    }

    fun signalOnScrollFromTop(value: Int) {
        if (topScrollTriggerLimit <= 0) return

        // Integer division truncates. With a limit of 400, a value of 150 gives 150*100/400 = 37,
        // and 600 gives 150, since values past the limit are not capped. With the percent mode
        // off, the listener gets the raw 150.
        val result = if (topScrollTriggerAsPercent) value * 100 / topScrollTriggerLimit else value
        scrollFromTopListener?.accept(this, result)
    }
}
