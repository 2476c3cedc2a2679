/*
 * Loads location search results forward only, one query at a time. fetchNext first waits for
 * LocationTracker to be enabled and updated. It then asks GetLocationsUseCase for currentPage with
 * pageSize, using searchQuery. On success it appends the results to items and reports how many
 * arrived. clear resets the page, the query and hasNext, so the loader can start a new search.
 */
package com.syrino.android.features.profile.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.empty
import com.syrino.android.features.profile.usecases.GetLocationsUseCase
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class LocationLoader(val pageSize: Int, val getLocationsUseCase: GetLocationsUseCase): ListIndexablePageableModel<LocationData>() {

    override val hasPrevious: Boolean = false

    /**
     * Starts at 1 and advances only after a successful fetch, so a failed fetch asks for the same
     * page again.
     */
    private var currentPage = 1
    var searchQuery: String = String.empty()

    override val loadStrategy: InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override var hasNext: Boolean = true

    override fun clear() {
        super.clear()
        currentPage = 1
        // The query is emptied here, so a new searchQuery must be assigned after clear, not
        // before.
        searchQuery = String.empty()
        hasNext = true
    }

    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // Wait until the location tracker has been enabled and updated before querying
        val locationCheck = CompletableDeferred<Unit>()
        LocationTracker.enableLocationAndUpdate({ locationCheck.complete(Unit) })
        // Suspends until the tracker's callback completes the deferred; the use case is not called
        // before that.
        locationCheck.await()

        when (val result = getLocationsUseCase.invoke(searchQuery, currentPage, pageSize)) {
            is SimpleResult.Success -> {
                currentPage++
                hasNext = false
                items.addAll(result.data)
                onSuccess.accept(result.data.size)
            }
            is SimpleResult.Failure -> {
                // items, currentPage and hasNext are left unchanged on failure.
                onError.accept(result.error)
            }
        }
    }

    override suspend fun fetchPrevious(
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.e("Not Supported: Fetch Previous Invoked")
        // Reports zero new items rather than an error.
        onSuccess.accept(0)
    }
}
