/*
 * Holds one span to apply: a color over start (inclusive) to end (exclusive).
 */
package com.syrino.android.features.hashtags.util

import com.syrino.android.app.models.colors.MNColor

data class TextColorizationWrapper(
    val color: MNColor,
    val start: Int,
    val end: Int
)
