/*
 * Holds one process-wide paged list of gifs for a single search term, filled page by page from
 * NetworkPresenter.getGifs. fetchNext sends the stored cursor, the configured page size and the
 * term; the success handler stores the returned cursor, appends the items and decides whether more
 * pages remain, while the error handler resets the cursor only when nothing is loaded yet.
 * setSearchTerm clears all paging state before storing the new term and calling notifyChange, so
 * observers start again from the first page. Only forward paging is supported.
 */
package com.syrino.android.features.content.gifs.data

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

object Gifs: BaseObservable(), LegacyIndexablePageableModel<Gif> {
    private val gifs: MutableList<Gif> = mutableListOf()
    private var nextPage: String = ""
    private var searchTerm: String = ""
    private var hasNextPage: Boolean = true

    internal fun handleFetchError(onError: MNConsumer<CommandError>, error: CommandError) {
        Timber.e("Could not perform GIFs fetch: ${error.message}")
        // A failure keeps the page cursor once items are loaded and leaves hasNextPage alone, so a
        // later fetchNext retries the same page.
        if (gifs.isEmpty()) nextPage = ""
        MNCallback.safeInvoke(onError, error)
    }

    internal fun handleFetchSuccess(onSuccess: MNConsumer<Int>, result: TenorGifData) {
        Timber.d("Fetched ${result.items.size} Gifs...")
        nextPage = result.nextPage
        // An empty page is the only thing that ends paging. A page of 20 items keeps hasNextPage
        // true even if it was the last one, so the next fetchNext still goes to the network, and
        // only a page with 0 items sets it false.
        hasNextPage = result.items.isNotEmpty()
        result.items.forEach { gifs.add(Gif.create(it)) }

        MNCallback.safeInvoke(onSuccess, result.items.size)
    }

    @JvmStatic
    fun setSearchTerm(term: String) {
        // clear also empties searchTerm, so the new term must be assigned after it, never before.
        clear()
        searchTerm = term
        notifyChange()
    }

    override fun clear() {
        Timber.d("Resetting Gifs List...")
        nextPage = ""
        searchTerm = ""
        hasNextPage = true
        gifs.clear()
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // When the list is exhausted this reports success with 0 new items instead of an error, so
        // callers need no separate end-of-list path.
        if(!hasNext) {
            Timber.d("Gifs list is fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }
        Timber.d("Fetching Page $nextPage of Gifs...")
        NetworkPresenter.getGifs(
            handler,
            nextPage,
            AppConfig.getGifPageSize(),
            searchTerm,
            { handleFetchSuccess(onSuccess, it) },
            { handleFetchError(onError, it) }
        )
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override val count: Int
        get() = gifs.size
    override val hasNext: Boolean
        get() = hasNextPage
    override val hasPrevious: Boolean
        get() = false
    override val loadStrategy: InfiniteLoadStrategy
        get() = InfiniteLoadStrategy.FORWARD

    override fun iterator(): Iterator<Gif> = gifs.iterator()
    override fun getItem(index: Int): Gif = gifs[index]
    override fun getItemPosition(item: Gif): Int = gifs.indexOf(item)
}
