/*
 * Loads the cheers for one post a page at a time, forward only, and keeps every loaded page in one
 * in-memory list that callers read by index or by iterating. fetchNext asks the use case for the
 * current page. On success it moves to the next page, works out hasNext and appends the results
 * before reporting how many arrived. clear empties the list and goes back to page one.
 */
package com.syrino.android.features.cheers.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.cheers.usecases.GetCheersUseCase
import timber.log.Timber

class CheerLoader constructor(
    val postId: Long,
    val pageSize: Int,
    val getCheersUseCase: GetCheersUseCase,
) : IndexablePageableModel<CheerData> {
    private val cheers = mutableListOf<CheerData>()
    private var currentPage: Int = 1

    override var hasNext: Boolean = true
    override val hasPrevious: Boolean = false

    override fun clear() {
        cheers.clear()
        currentPage = 1
    }

    override suspend fun fetchNext(
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
    ) {
        // On failure currentPage is left unchanged, so the next fetchNext asks for the same page
        // again.
        getCheersUseCase(postId, currentPage, pageSize).onSuccess { cheersData ->
            currentPage++
            hasNext = (cheersData.size == pageSize)

            cheers.addAll(cheersData)

            onSuccess.accept(cheersData.size)
        }.onFailure { error ->
            onError.accept(error)
        }
    }

    override suspend fun fetchPrevious(
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
    ) {
        Timber.e("Not Supported: Fetch Previous Invoked")
        // Reports zero new items, so a backward load simply ends empty and does not fail.
        onSuccess.accept(0)
    }

    override val loadStrategy: InfiniteLoadStrategy
        get() = InfiniteLoadStrategy.FORWARD

    override val count: Int
        get() = cheers.size

    override fun iterator(): Iterator<CheerData> {
        return cheers.iterator()
    }

    override fun getItem(index: Int): CheerData {
        return cheers[index]
    }

    override fun getItemPosition(item: CheerData): Int {
        // indexOf compares with equals and returns the first match, or -1 when the item isn't
        // loaded.
        return cheers.indexOf(item)
    }
}
