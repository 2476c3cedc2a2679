/*
 * Defines a composable slot that ignores its Int and shows a MoreActivityPill with an empty
 * callback.
 */
package com.syrino.android.features.drawer.components.overlay

import androidx.compose.runtime.Composable
import com.syrino.android.features.indicators.components.MoreActivityPill

val ListIndicatorOverlayLambda4: @Composable (Int) -> Unit = { MoreActivityPill(NoOpCallbackTwo) }
