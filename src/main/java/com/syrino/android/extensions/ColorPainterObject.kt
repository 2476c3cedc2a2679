/*
 * Each method passes its arguments unchanged to the extension function of the same name, called on
 * the first argument. All behavior, including what happens when the view or drawable is null, is
 * therefore that extension's. @JvmStatic makes each one a static method on the ColorPainter class
 * for Java callers.
 */
package com.syrino.android.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Stroke

/**
 * The ColorPainter extensions as plain static calls, `ColorPainter.paintBackground(view, color)`,
 * for Java and for Kotlin callers that name the painter.
 */
object ColorPainter
{
    @JvmStatic fun paintLoadingProgressBar(progressBar: ProgressBar?, @ColorRes colorId: Int) = progressBar.paintLoadingProgressBar(colorId)

    // Block body, so this returns Unit whatever the extension returns. Expression-bodied
    // overloads, such as the next one, return the extension's result instead.
    @JvmStatic fun paintStroke(drawable: Drawable?, context: Context, stroke: Stroke?) { drawable.paintStroke(context, stroke) }
    @JvmStatic fun paintStroke(drawable: Drawable?, context: Context, @DimenRes widthDimenId: Int, @ColorRes colorId: Int) = drawable.paintStroke(context, widthDimenId, colorId)

    @JvmStatic fun paint(drawable: Drawable?, context: Context, @ColorRes colorId: Int) = drawable.paint(context, colorId)
    @JvmStatic fun paint(imageView: ImageView?, @ColorRes colorId: Int) { imageView.paint(colorId) }

    @JvmStatic fun paintColor(drawable: Drawable?, context: Context, color: MNColor) = drawable.paintColor(context, color)
    @JvmStatic fun paintColor(drawable: Drawable?, @ColorInt color: Int) = drawable.paintColor(color)
    @JvmStatic fun paintColor(imageView: ImageView?, color: MNColor) { imageView.paintColor(color) }
    @JvmStatic fun paintColor(imageView: ImageView?, @ColorInt color: Int) { imageView.paintColor(color) }

    // An Int here is a color resource id, which the extension resolves. paintBackgroundColor
    // instead takes an already resolved color value.
    @JvmStatic fun paintBackground(view: View?, @ColorRes colorId: Int) = view.paintBackground(colorId)
    @JvmStatic fun paintBackground(view: View?, color: MNColor) { view.paintBackground(color) }
    @JvmStatic fun paintBackgroundColor(view: View?, @ColorInt color: Int) = view.paintBackgroundColor(color)

    @JvmStatic fun paintBackgroundStroke(view: View?, stroke: Stroke) = view.paintBackgroundStroke(stroke)
    @JvmStatic fun paintBackgroundStroke(view: View?, @DimenRes widthDimenId: Int, @ColorRes colorId: Int) = view.paintBackgroundStroke(widthDimenId, colorId)
    @JvmStatic fun paintBackgroundStroke(view: View?, @DimenRes widthDimenId: Int, color: MNColor) = view.paintBackgroundStroke(widthDimenId, color)

    @JvmStatic fun paintDrawable(imageView: ImageView?, @ColorRes colorId: Int) = imageView.paintDrawable(colorId)
    @JvmStatic fun paintDrawable(imageView: ImageView?, color: MNColor) = imageView.paintDrawable(color)

    @JvmStatic fun removePaint(imageView: ImageView?) { imageView.removePaint() }

    // Qualified with the package so the call reaches the top-level setSaturations. Unqualified,
    // this member would win resolution and call itself forever. The spread operator passes images
    // on as varargs.
    @JvmStatic fun setSaturations(saturation: Float, vararg images: ImageView?) = com.syrino.android.extensions.setSaturations(saturation, *images)
}
