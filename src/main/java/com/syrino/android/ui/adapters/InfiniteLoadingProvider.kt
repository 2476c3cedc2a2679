package com.syrino.android.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Feeds a list that loads more as it reaches its end: while hasMore, the adapter shows the
 * provider's loading row and asks for the next page through loadMore.
 */
interface InfiniteLoadingProvider<T> {
    fun hasMore(): Boolean

    fun loadMore(onSuccess: MNConsumer<T>, onFailure: MNConsumer<CommandError>)

    /** Called each time the loading row is bound. */
    fun onRender()

    fun getViewHolder(): RecyclerView.ViewHolder

    /** Receives a page that loadMore delivered. */
    fun onLoadSuccess(result: T)

    /** Receives the error of a failed loadMore. */
    fun onLoadFailed(failure: CommandError)
}
