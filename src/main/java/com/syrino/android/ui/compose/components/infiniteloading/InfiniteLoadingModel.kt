/*
 * Pairs a Pager with a reverse-layout flag; flow exposes the pager's PagingData stream for the
 * list components.
 */
package com.syrino.android.ui.compose.components.infiniteloading

import androidx.paging.Pager
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

data class InfiniteLoadingModel<Key : Any, Value : Any>(
    val pager: Pager<Key, Value>,
    val reverseLayout: Boolean = false,
) {
    val flow: Flow<PagingData<Value>> = pager.flow
}
