/*
 * Reads each app text style's text size in pixels once, when the file's top-level values are
 * initialized. Those sizes become preset steps for AndroidX uniform autosizing on a TextView.
 * enableAutosizingCustom trims or extends the presets around a caller's maximum, and
 * measureTextForStyle measures a string at a style's size.
 */
package com.syrino.android.extensions

import android.graphics.Paint
import android.text.TextPaint
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication

/**
 * These values are computed when the file is first loaded and call MBApplication.context, so that
 * context must already be set by then.
 */
val STYLE_1_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle1)
val STYLE_2_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle2)
val STYLE_3_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle3)
val STYLE_4_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle4)
val STYLE_5_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle5)
val STYLE_6_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle6)

// Preset sizes used for autosizing, ordered from style 6 down to style 1
private val presetTextSizes = intArrayOf(STYLE_6_TEXT_SIZE, STYLE_5_TEXT_SIZE, STYLE_4_TEXT_SIZE, STYLE_3_TEXT_SIZE, STYLE_2_TEXT_SIZE, STYLE_1_TEXT_SIZE)

fun TextView.enableAutosizing(enabled: Boolean = true) {
    if (enabled)
        // The unit is PX because the presets are pixel values from getDimensionPixelSize.
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(this, presetTextSizes, TypedValue.COMPLEX_UNIT_PX)
    else
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
}

fun TextView.enableAutosizingCustom(enabled: Boolean = true, maxSize: Int) {
    if (enabled) {
        // Finding the largest value in the preset text size array
        var myPresetTextSizes = presetTextSizes
        val largestTextSize = myPresetTextSizes.max()
        // With presets topping out at 40 and maxSize 50, 50 is appended; with maxSize 35, only
        // sizes up to 35 are kept; with maxSize equal to 40, the presets are used unchanged.
        if (largestTextSize < maxSize) {
            // Adding the new bigger size to the preset
            myPresetTextSizes = myPresetTextSizes.toMutableList().apply { add(maxSize) }.toIntArray()
        } else if (largestTextSize > maxSize) {
            // Filtering out all the sizes bigger than the max
            myPresetTextSizes = myPresetTextSizes.filter { it <= maxSize }.toIntArray()
        }
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(this, myPresetTextSizes, TypedValue.COMPLEX_UNIT_PX)
    } else
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
}

fun getTextSizeFromStyle(@StyleRes styleRes: Int): Int {
    val sizeAttr = intArrayOf(android.R.attr.textSize)
    val ta = MBApplication.context.obtainStyledAttributes(styleRes, sizeAttr)
    // Falls back to 0 if the style defines no textSize, and the array must be recycled before
    // returning.
    val textSize = ta.getDimensionPixelSize(0, 0)
    ta.recycle()
    return textSize
}

fun TextView.isAutosizeEnabled(): Boolean = TextViewCompat.getAutoSizeTextType(this) != TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE

fun measureTextForStyle(
    text: String,
    @StyleRes textStyleRes: Int
): Float {
    val textPaint = TextPaint(Paint())
    // Only the size comes from the style; the paint keeps its default typeface.
    textPaint.textSize = getTextSizeFromStyle(textStyleRes).toFloat()
    return textPaint.measureText(text)
}
