/*
 * Five named elevation levels in Dp, marked immutable for Compose.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
data class MNElevation(
    val none: Dp,
    val low: Dp,
    val medium: Dp,
    val high: Dp,
    val veryHigh: Dp,
)
