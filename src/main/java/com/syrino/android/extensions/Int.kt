/*
 * half truncates, so 7.half() is 3 but 7.halfAsFloat() is 3.5; a null receiver never equals any
 * value.
 */
package com.syrino.android.extensions

fun Int.half(): Int = this / 2

fun Int.halfAsFloat(): Float = this / 2f

fun Int?.isEqualAny(vararg values: Int): Boolean {
    var isEqual = false
    values.forEach {
        if (this != null && this == it) {
            isEqual = true
            return@forEach
        }
    }

    return isEqual
}
