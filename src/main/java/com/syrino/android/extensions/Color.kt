/*
 * Holds alpha factors and helpers for color Ints: the alpha presets go through adjustAlpha, a
 * sentinel value marks a color invalid for validation and fallback, and colors convert to hex
 * text, a darker blend or a ColorStateList.
 */
package com.syrino.android.extensions

import android.content.res.ColorStateList
import android.graphics.Color

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.graphics.ColorUtils

import com.syrino.android.ui.utils.ViewHelper

const val HALF_TRANSPARENCY_ALPHA = 0.5f

const val QUARTER_TRANSPARENCY_ALPHA = 0.25f

const val LIGHT_BACKGROUND_TRANSPARENCY_ALPHA = 0.1f

const val DISABLED_COLOR_ALPHA = 0.4f

/**
 * Sentinel tested by isValidColor; a real color with exactly this value is also treated as
 * invalid.
 */
@ColorInt val INVALID_COLOR = 0xFF4500

@ColorInt fun PLACEHOLDER_COLOR(): Int = INVALID_COLOR

@ColorInt
fun Int.adjustAlpha(@FloatRange(from = 0.0, to = 1.0) factor: Float): Int {
    return ViewHelper.adjustColorAlpha(this, factor)
}

fun Int.halfTransparent(): Int {
    return adjustAlpha(HALF_TRANSPARENCY_ALPHA)
}

fun Int.lightBackgroundTransparency(): Int {
    return adjustAlpha(LIGHT_BACKGROUND_TRANSPARENCY_ALPHA)
}

fun Int.quarterTransparent(): Int {
    return adjustAlpha(QUARTER_TRANSPARENCY_ALPHA)
}

fun Int.toDisabledColor(): Int {
    return adjustAlpha(DISABLED_COLOR_ALPHA)
}

fun Int?.isValidColor(): Boolean {
    return (this != null) && (this != INVALID_COLOR)
}

fun Int?.sanitizeColorWithFallback(fallbackValue: Int = INVALID_COLOR): Int {
    // The !! cannot throw here because isValidColor has already ruled out null.
    if (isValidColor()) return this!!
    return fallbackValue
}

@JvmOverloads
fun Int.toHexString(includeAlpha: Boolean = true, includePoundSymbol: Boolean = true): String = buildString {
    if (includePoundSymbol) append('#')

    if (includeAlpha)
        // Widening to Long and masking keeps negative ARGB values unsigned, so -1 prints as
        // FFFFFFFF.
        append(String.format("%08X", 0xFFFFFFFFL and this@toHexString.toLong()))
    else
        append(String.format("%06X", 0xFFFFFF and this@toHexString))
}

/**
 * Darken a color by a percentage
 * @param ratio 0f <= ratio <= 1f, 0 = original color (no blend), 1 = black
 */
@ColorInt
fun Int.darkenBy(@FloatRange(from = 0.0, to = 1.0) ratio: Float): Int =
    ColorUtils.blendARGB(this, Color.BLACK, ratio)

fun Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)
