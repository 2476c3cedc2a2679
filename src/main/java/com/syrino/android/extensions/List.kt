package com.syrino.android.extensions

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType

data class ItemWithIndex<T>(val item: T, val index: Int)

fun <T> List<T>.firstOrElse(fallback: T): T = firstOrNull() ?: fallback

fun <T> List<T>.secondOrElse(fallback: T): T = getOrNull(1) ?: fallback

/** Replaces the whole content with the given items. */
fun <T> MutableList<T>.setAll(items: Collection<T>?) {
    clear()
    if (items != null) addAll(items)
}

fun <T> Collection<T>?.hasMultipleItems(): Boolean = (this?.size ?: 0) > 1

/** The items for a log line, e.g. "[a, b, c]"; null reads "null". */
fun <T> Collection<T>?.toDebugString(): String = this?.joinToString(", ", "[", "]") ?: "null"

/** True when the two lists differ in size or in any element (order counts). */
fun <T> contentNotEquals(first: List<T>?, second: List<T>?): Boolean = first.orEmpty() != second.orEmpty()

@JvmName("contentNotEqualsTo")
fun <T> List<T>?.contentNotEquals(other: List<T>?): Boolean = contentNotEquals(this, other)

/** Like firstWithIndex, for lists: the first match with its position, or null. */
fun <T> List<T>.firstOrNullCompat(condition: (T) -> Boolean): ItemWithIndex<T>? {
    for (index in indices) {
        val item = get(index)
        if (condition(item)) return ItemWithIndex(item, index)
    }
    return null
}

/** Removes the last element that matches; returns whether one was removed. */
fun <T> MutableList<T>.removeLast(condition: (T) -> Boolean): Boolean {
    for (index in indices.reversed()) {
        if (condition(get(index))) {
            removeAt(index)
            return true
        }
    }
    return false
}

fun List<MediaDevice>.frontOrAny(): MediaDevice? =
    firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA } ?: firstOrNull()
