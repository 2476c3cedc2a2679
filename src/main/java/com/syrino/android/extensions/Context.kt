/*
 * Context extensions that read strings, string arrays, drawables, dimensions, integers and colors
 * from resources by id.
 */
package com.syrino.android.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun Context.resolveStringArray(@ArrayRes stringArrayResId: Int): Array<String> =
    resources.getStringArray(stringArrayResId)

/** The drawable, or a transparent one when the id is invalid or cannot be loaded. */
fun Context.safeResolveDrawable(@DrawableRes drawableResId: Int): Drawable =
    try {
        // Catching Exception, not only resource lookup errors, means any failure while loading the
        // drawable ends in the fallback.
        ContextCompat.getDrawable(this, drawableResId)
    } catch (e: Exception) {
        null
    } ?: ColorDrawable(Color.TRANSPARENT)

/** The dimension in whole pixels. */
@Dimension
fun Context.resolveDimen(@DimenRes dimensionResId: Int): Int = resources.getDimensionPixelSize(dimensionResId)

/**
 * Throws Resources.NotFoundException for an unknown id; only safeResolveDrawable has a fallback.
 */
fun Context.resolveInteger(@IntegerRes intResId: Int): Int = resources.getInteger(intResId)

/**
 * Calls the Context member getString, which wins over the top-level getString in this package. The
 * string therefore comes from this context, not the application one.
 */
fun Context.resolveString(@StringRes stringResId: Int): String = getString(stringResId)

/** The string with its format arguments filled in. */
fun Context.resolveString(@StringRes stringResId: Int, vararg arguments: Any?): String = getString(stringResId, *arguments)

@ColorInt
fun Context.resolveColor(@ColorRes colorResId: Int): Int = ContextCompat.getColor(this, colorResId)
