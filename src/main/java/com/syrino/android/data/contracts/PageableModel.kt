/*
 * Defines a serializable, pageable source: an implementation reports its count and whether more
 * pages exist in each direction, and fetches those pages asynchronously through success and error
 * callbacks.
 */
package com.syrino.android.data.contracts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy

import java.io.Serializable

interface PageableModel : Serializable
{
    val count: Int
    val hasNext: Boolean
    val hasPrevious: Boolean
    val loadStrategy: InfiniteLoadStrategy

    suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    fun clear()

    fun onRefreshComplete() {}
    // The strategy matters only when nothing is loaded: count 0 with FORWARD and hasNext true
    // gives false because another page may still arrive, while NONE with count 0 always gives
    // true.
    fun isSourceEmpty(): Boolean = when
    {
        count > 0 -> false
        else -> when(loadStrategy)
        {
            InfiniteLoadStrategy.FORWARD -> !hasNext
            InfiniteLoadStrategy.BACKWARD -> !hasPrevious
            InfiniteLoadStrategy.BOTH -> !hasPrevious && !hasNext
            InfiniteLoadStrategy.NONE -> true
        }
    }

    companion object
    {
        const val FIRST_PAGE = 1
    }
}
