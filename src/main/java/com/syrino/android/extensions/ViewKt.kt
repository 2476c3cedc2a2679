/*
 * Extension functions on View that change padding, margins, layout params (RelativeLayout rules,
 * gravity, weight, size) and visibility, and that resolve resources through the view's context.
 * Most layout helpers read the view's current layoutParams, cast them to the subtype they need and
 * change that object in place. If the cast fails, they write a debug log or do nothing. The params
 * are handed back to the view only when setLayoutParams is true. Padding and margin helpers end in
 * alterPadding or setMargins, where a null side keeps its current value. Res variants treat 0 as
 * "unchanged", and an MNDimen.EMPTY argument to setMarginsRes is treated the same way.
 */
@file:JvmName("ViewKt")

package com.syrino.android.extensions

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.IdRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.utils.ViewHelper

import kotlin.jvm.JvmOverloads

import timber.log.Timber

import app.touch.TouchAreaExpander
import app.tasks2.ViewActionRunnable

/**
 * Adds a rule that takes no anchor to the view's existing RelativeLayout params. If the params are
 * null or of another type, the only effect is a debug log.
 */
@SuppressLint("BinaryOperationInTimber")
@JvmOverloads
fun View.addRelativeLayoutRule(
    verb: Int,
    setLayoutParams: Boolean = false
) {
    val params = layoutParams as? RelativeLayout.LayoutParams
    if (params == null) {
        Timber.d("Tried to apply rule $verb to view: " + ViewHelper.getViewMessage(this))
    } else {
        params.apply {
            addRule(verb)
            if (setLayoutParams) {
                // Inside apply, this is the params object, while layoutParams is still the View
                // property. So this line gives the same object back to the view, and that setter
                // requests a new layout.
                layoutParams = this
            }
        }
    }
}

/**
 * Two-argument form, for rules that point at a sibling view by id. The log shows the id in
 * readable form via ViewHelper.
 */
@SuppressLint("BinaryOperationInTimber")
@JvmOverloads
fun View.addRelativeLayoutRule(
    verb: Int,
    @IdRes targetViewId: Int,
    setLayoutParams: Boolean = false
) {
    val params = layoutParams as? RelativeLayout.LayoutParams
    if (params == null) {
        Timber.d("Tried to apply rule $verb to id '${ViewHelper.viewIdToString(targetViewId)}' in view: ${ViewHelper.getViewMessage(this)}")
    } else {
        params.apply {
            addRule(verb, targetViewId)
            if (setLayoutParams) {
                layoutParams = this
            }
        }
    }
}

/**
 * Mirrors the single-verb add. It removes the verb from the params in place, or only logs when the
 * params are not RelativeLayout params.
 */
@SuppressLint("BinaryOperationInTimber")
@JvmOverloads
fun View.removeRelativeLayoutRule(
    verb: Int,
    setLayoutParams: Boolean = false
) {
    val params = layoutParams as? RelativeLayout.LayoutParams
    if (params == null) {
        Timber.d("Tried to remove rule $verb from view ${ViewHelper.getViewMessage(this)}")
    } else {
        params.apply {
            removeRule(verb)
            if (setLayoutParams) {
                layoutParams = this
            }
        }
    }
}

/**
 * Uses one value for all four sides. A null receiver passes through to alterPadding, which ignores
 * it.
 */
fun View?.alterAllPadding(
    @Dimension padding: Int
) {
    alterPadding(padding, padding, padding, padding)
}

fun View?.alterAllPaddingRes(
    @DimenRes paddingResourceId: Int
) {
    // The ?. call means the dimension is resolved only when a view exists, since resolveDimen
    // needs a non-null View.
    this?.alterAllPadding(resolveDimen(paddingResourceId))
}

/**
 * Each null side keeps the view's current padding. For example, alterPadding(top = 8) on padding
 * 4,4,4,4 gives 4,8,4,4.
 */
fun View?.alterPadding(
    @Dimension left: Int? = null,
    @Dimension top: Int? = null,
    @Dimension right: Int? = null,
    @Dimension bottom: Int? = null,
) {
    this?.apply {
        setPadding(
            left ?: paddingLeft,
            top ?: paddingTop,
            right ?: paddingRight,
            bottom ?: paddingBottom
        )
    }
}

fun View?.alterPadding(padding: Dimens? = null) {
    // A null Dimens turns into four null sides, so the padding stays as it is.
    alterPadding(padding?.left, padding?.top, padding?.right, padding?.bottom)
}

/**
 * A value of 0 means "leave this side"; Android never gives out 0 as a resource id.
 */
fun View?.alterPaddingRes(
    @DimenRes left: Int = 0,
    @DimenRes top: Int = 0,
    @DimenRes right: Int = 0,
    @DimenRes bottom: Int = 0
) {
    // Returns early because resolveDimen below is an extension on a non-null View.
    if (this == null) return

    alterPadding(
        left.takeIf { it != 0 }?.let { resolveDimen(left) },
        top.takeIf { it != 0 }?.let { resolveDimen(top) },
        right.takeIf { it != 0 }?.let { resolveDimen(right) },
        bottom.takeIf { it != 0 }?.let { resolveDimen(bottom) }
    )
}

/**
 * Each non-null MNDimen is turned into pixels with the view's context; null sides keep the current
 * padding.
 */
fun View?.alterPadding(
    left: MNDimen? = null,
    top: MNDimen? = null,
    right: MNDimen? = null,
    bottom: MNDimen? = null,
) {
    this?.apply {
        setPadding(
            left?.get(context) ?: paddingLeft,
            top?.get(context) ?: paddingTop,
            right?.get(context) ?: paddingRight,
            bottom?.get(context) ?: paddingBottom
        )
    }
}


/**
 * ORs the bits into the existing gravity instead of replacing it. For example, TOP plus
 * CENTER_HORIZONTAL keeps both. Bits already set are never cleared, and the params are not handed
 * back, so no new layout is requested here.
 */
fun View.appendLayoutParamsGravity(gravity: Int) {
    val params = layoutParams
    when (params) {
        is LinearLayout.LayoutParams -> params.gravity = params.gravity or gravity
        is FrameLayout.LayoutParams -> params.gravity = params.gravity or gravity
        else -> Timber.d("Failed to set layout params gravity $gravity on ${ViewHelper.getViewMessage(
            this
        )}")
    }
}

/**
 * Removes every rule from RelativeLayout params; any other params, or null params, make it a
 * no-op.
 */
fun View.clearLayoutRules() {
    if (layoutParams != null) {
        (layoutParams as? RelativeLayout.LayoutParams)?.let { p -> p.rules.indices.forEach { p.removeRule(it) } }
    }
}

/**
 * Needs a parent that is a View, and returns quietly when there is none. The expander is posted to
 * the parent's queue rather than run at once. Note the argument order: top, left, bottom, right.
 */
fun View.expandTouchableArea(
    top: MNDimen? = null,
    left: MNDimen? = null,
    bottom: MNDimen? = null,
    right: MNDimen? = null,
) {
    val parentView = parent as? View ?: return
    parentView.post(TouchAreaExpander(this, top, left, bottom, right, parentView))
}

/**
 * Uses the same size for all four sides; a null size passes four nulls.
 */
fun View.expandTouchableAreaInAllDirections(size: MNDimen? = null) {
    expandTouchableArea(
        top = size,
        left = size,
        bottom = size,
        right = size
    )
}

fun View.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

/**
 * Returns 0 for a null view and for params that carry no margins.
 */
fun View?.getLeftMargin(): Int {
    return if (this.isNull()) {
        0
    } else {
        (this!!.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
    }
}

fun View?.getRightMargin(): Int {
    return if (this.isNull()) {
        0
    } else {
        (this!!.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
    }
}

/**
 * Adds left and right padding, or returns 0 for a null view.
 */
fun View?.getTotalHorizontalPadding(): Int {
    return if (isNull()) {
        0
    } else {
        this!!.paddingLeft + this.paddingRight
    }
}

fun View?.getTotalVerticalPadding(): Int {
    return if (isNull()) {
        0
    } else {
        this!!.paddingTop + this.paddingBottom
    }
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Unlike gone(), hiding keeps the view's layout space. hidden(false) makes the view VISIBLE again.
 */
fun View.hidden(hidden: Boolean = true) {
    visibility = if (!hidden) View.VISIBLE else View.INVISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Returns false for both INVISIBLE and GONE.
 */
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View?.postApply(action: View.() -> Unit) {
    // safePost skips null receivers, so the !! here runs only when a view exists. The action runs
    // with the view as receiver on a later turn of its message queue.
    safePost({ this!!.action() }, 0)
}

fun View?.removePadding() {
    // Zeros all four sides through the MNDimen overload of alterPadding.
    alterPadding(MNDimen.ZERO, MNDimen.ZERO, MNDimen.ZERO, MNDimen.ZERO)
}

fun View.requestOnScreen(@Dimension bottomOverscroll: Int = 0) {
    val scrollTarget = Rect()
    // The drawing rect is in the view's own coordinates, scroll offset included. Adding to its
    // bottom asks scrolling ancestors to show extra room below the view. For example, a 100px view
    // with an overscroll of 24 requests rows 0 to 124.
    getDrawingRect(scrollTarget)
    scrollTarget.bottom += bottomOverscroll
    requestRectangleOnScreen(scrollTarget)
}

@ColorInt
fun View.resolveColor(@ColorRes colorResId: Int): Int {
    return ContextCompat.getColor(context, colorResId)
}

@Dimension
fun View.resolveDimen(@DimenRes dimensionResId: Int): Int {
    // The resource helpers from here on forward to Context extensions of the same purpose, using
    // the view's context.
    return context.resolveDimen(dimensionResId)
}

fun View.resolveDrawable(@DrawableRes drawableResId: Int): Drawable {
    return context.safeResolveDrawable(drawableResId)
}

fun View.resolveInteger(@IntegerRes intResId: Int): Int {
    return context.resolveInteger(intResId)
}

fun View.resolveString(@StringRes stringResId: Int): String {
    return context.resolveString(stringResId)
}

fun View.resolveString(
    @StringRes stringResId: Int,
    vararg arguments: Any?
): String {
    return context.resolveString(stringResId, *arguments)
}

fun View?.safePost(
    action: () -> Unit,
    delay: Long = 0
) {
    // Posts nothing for a null view. Otherwise the action is wrapped with the view in a
    // ViewActionRunnable and runs after delay milliseconds.
    if (isNotNull()) {
        this?.postDelayed(ViewActionRunnable(2, this, action), delay)
    }
}

fun View?.setAllMargins(
    @Dimension margin: Int
) {
    setMargins(margin, margin, margin, margin)
}

fun View?.setAllMarginsRes(
    @DimenRes marginRes: Int
) = this?.setAllMargins(resolveDimen(marginRes))

fun View.setBackgroundColor(color: MNColor) {
    // Resolves the MNColor against this view before applying it.
    setBackgroundColor(color.get(this))
}

fun View.setBackgroundColorRes(@ColorRes colorResId: Int) {
    setBackgroundColor(resolveColor(colorResId))
}

fun View?.setHorizontalMargin(
    @Dimension horizontalMargin: Int
) {
    // Sets only left and right; top and bottom are passed as null and so keep their values.
    setMargins(left = horizontalMargin, right = horizontalMargin)
}

fun View?.setHorizontalMarginRes(
    @DimenRes horizontalMarginRes: Int
) {
    setMarginsRes(left = horizontalMarginRes, right = horizontalMarginRes)
}

fun View?.setHorizontalPadding(
    @Dimension horizontalPadding: Int
) {
    alterPadding(left = horizontalPadding, right = horizontalPadding)
}

fun View?.setHorizontalPaddingRes(
    @DimenRes horizontalPaddingRes: Int
) {
    alterPaddingRes(left = horizontalPaddingRes, right = horizontalPaddingRes)
}

/**
 * Replaces the gravity outright, while appendLayoutParamsGravity ORs into it. Other params types
 * only log.
 */
fun View.setLayoutParamsGravity(gravity: Int) {
    val params = layoutParams
    when (params) {
        is LinearLayout.LayoutParams -> params.gravity = gravity
        is FrameLayout.LayoutParams -> params.gravity = gravity
        else -> Timber.d("Failed to set layout params gravity $gravity on ${ViewHelper.getViewMessage(
            this
        )}")
    }
}

@JvmOverloads
fun View.setLayoutParamsHeight(@Dimension height: Int, setLayoutParams: Boolean = false) {
    // Does nothing if the view has no params yet. The height is written in place and handed back
    // only on request.
    layoutParams?.apply {
        this.height = height
        if (setLayoutParams) {
            layoutParams = this
        }
    }
}

@JvmOverloads
fun View.setLayoutParamsHeightRes(@DimenRes heightRes: Int, setLayoutParams: Boolean = false) {
    setLayoutParamsHeight(resolveDimen(heightRes), setLayoutParams)
}

@JvmOverloads
fun View.setLayoutParamsWeight(
    @FloatRange(from = 0.0, to = 1.0) weight: Float,
    setLayoutParams: Boolean = false
) {
    // Weight applies only to LinearLayout params; other types log. Null params do nothing, without
    // a log.
    layoutParams?.let { params ->
        if (params is LinearLayout.LayoutParams) {
            params.weight = weight
            if (setLayoutParams) {
                layoutParams = params
            }
        } else {
            Timber.d("Can't set weight on " + params.javaClass.name)
        }
    }
}

@JvmOverloads
fun View.setLayoutParamsWidth(@Dimension width: Int, setLayoutParams: Boolean = false) {
    layoutParams?.apply {
        this.width = width
        if (setLayoutParams) {
            layoutParams = this
        }
    }
}

@JvmOverloads
fun View.setLayoutParamsWidthRes(@DimenRes widthRes: Int, setLayoutParams: Boolean = false) {
    layoutParams?.apply {
        // resolveDimen resolves against the outer View, because the apply receiver is the params
        // object and has no such member.
        this.width = resolveDimen(widthRes)
        if (setLayoutParams) {
            layoutParams = this
        }
    }
}

fun View?.setMargins(
    @Dimension left: Int? = null,
    @Dimension top: Int? = null,
    @Dimension right: Int? = null,
    @Dimension bottom: Int? = null,
) {
    (this?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        leftMargin = left ?: leftMargin
        topMargin = top ?: topMargin
        rightMargin = right ?: rightMargin
        bottomMargin = bottom ?: bottomMargin
    }
}

fun View?.setMarginsRes(
    @DimenRes left: Int = 0,
    @DimenRes top: Int = 0,
    @DimenRes right: Int = 0,
    @DimenRes bottom: Int = 0
) {
    if (this == null) return

    // Sides whose resource id is 0 arrive as null, so those margins stay unchanged.
    setMargins(
        left.takeIf { it != 0 }?.let { resolveDimen(left) },
        top.takeIf { it != 0 }?.let { resolveDimen(top) },
        right.takeIf { it != 0 }?.let { resolveDimen(right) },
        bottom.takeIf { it != 0 }?.let { resolveDimen(bottom) }
    )
}

fun View?.setMarginsRes(
    left: MNDimen = MNDimen.EMPTY,
    top: MNDimen = MNDimen.EMPTY,
    right: MNDimen = MNDimen.EMPTY,
    bottom: MNDimen = MNDimen.EMPTY,
) {
    if (this == null) return

    // Whether a side counts as unset depends on how MNDimen defines equality with EMPTY.
    setMargins(
        left.takeIf { it != MNDimen.EMPTY }?.get(context),
        top.takeIf { it != MNDimen.EMPTY }?.get(context),
        right.takeIf { it != MNDimen.EMPTY }?.get(context),
        bottom.takeIf { it != MNDimen.EMPTY }?.get(context)
    )
}

fun View?.setVerticalMargin(
    @Dimension verticalMargin: Int
) {
    setMargins(top = verticalMargin, bottom = verticalMargin)
}

fun View?.setVerticalMarginRes(
    @DimenRes verticalMarginRes: Int
) {
    setMarginsRes(top = verticalMarginRes, bottom = verticalMarginRes)
}

fun View?.setVerticalPadding(
    @Dimension verticalPadding: Int
) {
    alterPadding(top = verticalPadding, bottom = verticalPadding)
}

fun View?.setVerticalPaddingRes(
    @DimenRes verticalPadding: Int
) {
    alterPaddingRes(top = verticalPadding, bottom = verticalPadding)
}

fun View.toggleShowGone(visible: Boolean = true, constraintSet: ConstraintSet) {
    // Passes the view's id, so the view needs an id that the ConstraintSet knows.
    constraintSet.toggleShowGone(visible, id)
}

fun View.toggleShowInvisible(visible: Boolean = true, constraintSet: ConstraintSet) {
    constraintSet.toggleShowInvisible(visible, id)
}

@JvmOverloads
fun <T : View> T.toggleVisibilityWithAction(
    visible: Boolean,
    visibleAction: T.() -> Unit,
    goneAction: T.() -> Unit = {}
) {
    if (visible) {
        // Resolves to the visible(true) extension, so the view is VISIBLE before visibleAction
        // runs. Likewise, the view is GONE before goneAction runs.
        visible()
        visibleAction()
    } else {
        gone()
        goneAction()
    }
}

fun View?.totalHorizontalMargins(): Int {
    // Adds both side margins; each is 0 for a null view or for params without margins.
    return getLeftMargin() + getRightMargin()
}

@JvmOverloads
fun View.updateDimensions(@Dimension newHeight: Int? = null, @Dimension newWidth: Int? = null) {
    // A null argument keeps that dimension. The params are changed in place and never handed back,
    // so no new layout is requested here.
    layoutParams?.apply {
        newHeight?.let { height = it }
        newWidth?.let { width = it }
    }
}

@JvmOverloads
fun View.updateDimensionsRes(@DimenRes newHeight: Int? = null, @DimenRes newWidth: Int? = null) {
    layoutParams?.apply {
        // Both arguments here are resource ids, resolved against the view before they are written.
        newHeight?.let { height = resolveDimen(it) }
        newWidth?.let { width = resolveDimen(it) }
    }
}

fun View.visible(visible: Boolean = true) {
    // false gives GONE, not INVISIBLE, so the view gives up its layout space; use hidden() to keep
    // it.
    this.visibility = when {
        visible -> View.VISIBLE
        else -> View.GONE
    }
}
