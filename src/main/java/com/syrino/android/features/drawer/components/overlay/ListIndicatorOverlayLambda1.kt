/*
 * Defines a composable slot that takes an Int and renders nothing.
 */
package com.syrino.android.features.drawer.components.overlay

import androidx.compose.runtime.Composable

val ListIndicatorOverlayLambda1: @Composable (Int) -> Unit = { }
