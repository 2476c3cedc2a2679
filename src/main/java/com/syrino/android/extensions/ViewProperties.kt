/*
 * Shorthands for views: inflaters built from the view's context, visibility, summed horizontal
 * padding, a short toast and a visibility toggle.
 */
package com.syrino.android.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

/** Property form of isVisible(). */
val View.isVisible: Boolean
    get() = isVisible()

/**
 * A null view counts as zero padding; otherwise left and right are summed, e.g. 16 + 8 gives 24.
 */
val View?.totalHorizontalPadding: Int
    get() = if (this == null) 0 else paddingLeft + paddingRight

/**
 * Uses the short toast duration.
 */
fun View.showToast(text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

/** Trailing-lambda form of toggleVisibilityWithAction: the block runs only when shown. */
fun <T : View> T.toggleVisibilityWithAction(visible: Boolean, visibleAction: T.() -> Unit) =
    toggleVisibilityWithAction(visible, visibleAction, {})
