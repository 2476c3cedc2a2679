@file:JvmName("ViewGroupKt")

package com.syrino.android.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Delete any child view whose id is one of the passed in view ids
 */
fun ViewGroup.deleteViewsWithId(vararg viewIds: Int) {
    var position = 0
    while (position < childCount) {
        if (viewIds.contains(getChildAt(position).id)) {
            removeViewAt(position)
            // Stepping back after removal keeps the index on the child that slid into this
            // position, so adjacent matches are not skipped.
            position--
        }
        position++
    }
}

fun ViewGroup.getInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

/**
 * Inflate a layout into this ViewGroup
 */
fun ViewGroup.inflate(
    layoutId: Int,
    attachToRoot: Boolean = false,
    inflater: LayoutInflater = LayoutInflater.from(context)
): View = inflater.inflate(layoutId, this, attachToRoot)
