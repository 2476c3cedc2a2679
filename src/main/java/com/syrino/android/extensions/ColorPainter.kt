/*
 * Tints and strokes drawables and views at run time. View and ImageView helpers resolve color
 * resources, MNColor values or dimension resources against a context and pass the result to the
 * Drawable functions. Those functions switch on the concrete drawable type and mutate it so the
 * change stays local to this instance, then set a fill, a stroke or a color filter. Unsupported
 * types, null drawables included, are only logged at verbose level. Other helpers set a color
 * filter or a saturation matrix on an ImageView itself.
 */
@file:SuppressLint("BinaryOperationInTimber")
@file:JvmName("ColorPainterKt")

package com.syrino.android.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RotateDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat

import com.google.android.material.shape.MaterialShapeDrawable
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Stroke

import timber.log.Timber

/**
 * This is a suite of color extension functions, divided into two categories: `view.paintLocation()`
 * and `drawable.paintLocation()`.
 *
 * Stylistically, this fits into a blob because this provides a color of some sort, and possibly a
 * direction on usage. Some examples:
 *
 * `paintDrawable(colorId)` will take the given `Drawable` and turn it into a solid color paint fill
 * instead of having a texture/pattern/gradient/etc. `paintBackground(colorId)` is similar except it
 * will apply a paint on anything laying behind it.
 *
 * Directionality is also present in the `View` vs `Drawable` naming. To paint a background for an
 * `ImageView` I would call `imageView.paintBackground(colorId)` to use this specific suite of
 * extensions.
 */

@Deprecated("This is buggy, use SpinnerView instead.")
@Suppress("DEPRECATION")
fun ProgressBar?.paintLoadingProgressBar(@ColorRes colorId: Int) {
    // A null bar skips color resolution entirely.
    this?.paintLoadingProgressBarColor(ContextCompat.getColor(this.context, colorId))
}

@Deprecated("This is buggy, use SpinnerView instead.")
fun ProgressBar?.paintLoadingProgressBarColor(@ColorInt color: Int) {
    this?.let {
        // mutate() keeps the gradient change off other drawables that share this resource's state;
        // the casts throw ClassCastException unless the resource is a RotateDrawable wrapping a
        // GradientDrawable.
        val gradientDrawable = it.resolveDrawable(R.drawable.loading_circle_dark).mutate() as RotateDrawable
        (gradientDrawable.drawable as GradientDrawable).apply {
            // The gradient runs from the black_alpha0 color to the requested color.
            colors = listOf(
                ContextCompat.getColor(it.context, R.color.black_alpha0), color
            ).toIntArray()
        }
        it.indeterminateDrawable = gradientDrawable
    }

}

/**
 * Returns null only when stroke is null and Unit otherwise, so callers can chain with ?:; a null
 * receiver still reaches paintStrokeColor and is logged there.
 */
fun Drawable?.paintStroke(context: Context, stroke: Stroke?): Unit? {
    if (stroke == null) return null
    paintStrokeColor(context.resolveDimen(stroke.strokeWidthRes), stroke.strokeColor.get(context))
    return Unit
}

fun Drawable?.paintStroke(context: Context, @DimenRes widthDimenId: Int, @ColorRes colorId: Int) {
    paintStrokeColor(context.resolveDimen(widthDimenId), ContextCompat.getColor(context, colorId))
}

fun Drawable?.paintStrokeColor(context: Context, @Dimension width: Int, color: MNColor) {
    paintStrokeColor(width, color.get(context))
}

/**
 * Stroke width is in pixels; MaterialShapeDrawable takes it as a Float and takes the color as a
 * single-state list.
 */
fun Drawable?.paintStrokeColor(@Dimension width: Int, @ColorInt color: Int) {
    // A null receiver matches no is-branch and falls through to the logging else branch.
    when (this) {
        is GradientDrawable -> { (this.mutate() as GradientDrawable).setStroke(width, color) }
        is MaterialShapeDrawable -> {
            (this.mutate() as MaterialShapeDrawable).setStroke(width.toFloat(), color.toColorStateList())
        }
        else -> Timber.v("Tried to paint unsupported stroke drawable type: ${simpleName()}" +
                ",color: ${color.toHexString()}")
    }
}

fun Drawable?.paint(context: Context, @ColorRes colorId: Int) {
    this.paintColor(ContextCompat.getColor(context, colorId))
}

fun Drawable?.paintColor(context: Context, color: MNColor) {
    this.paintColor(color.get(context))
}

fun Drawable?.paintColor(@ColorInt color: Int) {
    when (this) {
        is GradientDrawable -> {
            (this.mutate() as GradientDrawable).setColor(color)
        }
        is BitmapDrawable -> {
            // SRC_IN keeps the bitmap's alpha and replaces its color, so a transparent icon
            // background stays transparent.
            this.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        is ColorDrawable -> {
            (this.mutate() as ColorDrawable).color = color
        }
        is RotateDrawable -> {
            (this.mutate() as RotateDrawable).drawable.paintColor(color)
        }
        is MaterialShapeDrawable -> {
            (this.mutate() as MaterialShapeDrawable).setFillColor(color.toColorStateList())
        }
        else -> Timber.v("Tried to paint unsupported drawable type: ${simpleName()}" +
                ",color: ${color.toHexString()}")
    }
}

fun View?.paintBackground(@ColorRes colorId: Int) {
    // A null background reaches paintColor and is logged rather than throwing.
    if (this != null) background.paint(context, colorId)
}

fun View?.paintBackground(color: MNColor): Unit? {
    return this?.paintBackgroundColor(color.get(this))
}

fun View?.paintBackgroundColor(@ColorInt color: Int) {
    // For a null view, this?.background is null, yet paintColor still runs because it extends
    // Drawable?, and it logs.
    this?.background.paintColor(color)
}

fun View?.paintBackgroundStroke(stroke: Stroke) {
    if (this != null) background.paintStroke(context, stroke)
}

fun View?.paintBackgroundStroke(@DimenRes widthDimenId: Int, @ColorRes colorId: Int) {
    if (this != null) background.paintStroke(context, widthDimenId, colorId)
}

fun View?.paintBackgroundStroke(@DimenRes widthDimenId: Int, color: MNColor) {
    if (this != null) background.paintStrokeColor(context, resolveDimen(widthDimenId), color)
}

fun ImageView?.paintDrawable(@ColorRes colorId: Int) {
    if (this != null) drawable.paint(context, colorId)
}

fun ImageView?.paintDrawable(color: MNColor) {
    // Resolves the MNColor against the ImageView and tints its current drawable; if that drawable
    // is null, it is only logged.
    if (this != null) drawable.paintColor(color.get(this))
}

fun ImageView?.paintDrawableStroke(@DimenRes widthDimenId: Int, color: MNColor) {
    if (this != null) drawable.paintStrokeColor(resolveDimen(widthDimenId), color.get(this))
}

/**
 * Unlike paintDrawable, this filters the ImageView instead of mutating its drawable, and
 * removePaint or clearColorFilters undoes it.
 */
fun ImageView?.paint(@ColorRes colorId: Int): Unit? {
    return this?.paintColor(ContextCompat.getColor(context, colorId))
}

fun ImageView?.paintColor(color: MNColor): Unit? {
    return this?.paintColor(color.get(this))
}

fun ImageView?.paintColor(@ColorInt color: Int): Unit? {
    return this?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun ImageView?.removePaint(): Unit? {
    return this?.clearColorFilter()
}

fun ImageView?.setSaturation(saturation: Float) {
    if (this == null) {
        Timber.v("Attempted to set saturation of $saturation on null ImageView object")
        return
    }
    // Saturation 0 gives grayscale and 1 leaves colors unchanged; the new filter replaces any
    // filter that paintColor set.
    val matrix = ColorMatrix()
    matrix.setSaturation(saturation)
    this.colorFilter = ColorMatrixColorFilter(matrix)
}

fun setSaturations(saturation: Float, vararg images: ImageView?) {
    // Null entries are skipped.
    images.forEach {
        it?.setSaturation(saturation)
    }
}

fun clearColorFilters(vararg images: ImageView?) {
    images.forEach {
        // Setting colorFilter to null clears any tint or saturation filter these helpers applied.
        it?.colorFilter = null
    }
}
