/*
 * Builds a ListIndicatorOverlayState once and keeps it across recompositions with remember.
 */
@file:JvmName("ListIndicatorOverlayStateKt")

package com.syrino.android.features.drawer.components.overlay

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Because remember has no keys, later calls keep the first lambdas and list state and ignore new
 * arguments.
 */
@Composable
fun rememberMoreActivityIndicatorOverlayState(
    computeStartIndex: (LazyListState) -> Int?,
    computeEndIndex: (LazyListState) -> Int?,
    state: LazyListState = LazyListState(),
) = remember { ListIndicatorOverlayState(state, computeStartIndex, computeEndIndex) }
