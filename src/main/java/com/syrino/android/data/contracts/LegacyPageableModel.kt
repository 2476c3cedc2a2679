/*
 * Deprecated serializable contract for a model that loads items in pages, forward or backward, and
 * reports each fetch through success and error callbacks tied to a subscription handler.
 */
package com.syrino.android.data.contracts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.io.Serializable

@Deprecated("This class is no longer in use. Please use PageableModel")
interface LegacyPageableModel : Serializable
{
    val count: Int
    val hasNext: Boolean
    val hasPrevious: Boolean
    val loadStrategy: InfiniteLoadStrategy

    fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    fun clear()

    // Any loaded item means not empty. With none loaded, the source is empty only when no page
    // remains in the direction loadStrategy allows; for example, BOTH with hasNext true gives
    // false.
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
}
