/*
 * Plain-function forms of the view and context resolve extensions, each delegating unchanged, so a
 * view or context can be passed as an argument.
 */
package com.syrino.android.extensions

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension

/** Static-call forms of the resolve extensions: resolveDimen(view, id) == view.resolveDimen(id). */
@Dimension
fun resolveDimen(view: View, @DimenRes dimensionResId: Int): Int = view.resolveDimen(dimensionResId)

@Dimension
fun resolveDimen(context: Context, @DimenRes dimensionResId: Int): Int = context.resolveDimen(dimensionResId)

/**
 * The result is a colour int, as its annotation marks, not the resource id passed in.
 */
@ColorInt
fun resolveColor(view: View, @ColorRes colorResId: Int): Int = view.resolveColor(colorResId)
