/*
 * Holds the theme's shapes; small defaults to 4 dp rounded corners.
 */
package com.syrino.android.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.dp

@Immutable
data class MNShapes(
    val small: RoundedCornerShape = RoundedCornerShape(4.dp)
)
