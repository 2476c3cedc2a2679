/*
 * Maps three horizontal alignments to Android Gravity flags and to legacy codes 0, 1 and 2.
 */
package com.syrino.android.app.component

import android.annotation.SuppressLint
import android.view.Gravity

/**
 * Gravity LEFT and RIGHT are absolute sides, so they do not flip in right-to-left layouts.
 */
@SuppressLint("RtlHardcoded")
enum class HorizontalAlignment(
    val gravity: Int
) {
    LEFT(Gravity.LEFT),
    CENTER(Gravity.CENTER),
    RIGHT(Gravity.RIGHT);

    @Suppress("unused")
    fun toLegacyHorizontalAlignment(): Int {
        return when (this) {
            LEFT -> 0
            CENTER -> 1
            RIGHT -> 2

        }
    }
}
