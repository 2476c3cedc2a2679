/*
 * Turns a callback-based request for location suggestions into a suspend function. getLocations
 * creates a CompletableDeferred and hands NetworkPresenter two consumers made from it by the
 * extension functions below. It then suspends on await until one of those consumers completes the
 * deferred, either with a success holding the delivered page's items or with a failure holding the
 * CommandError.
 */
package com.syrino.android.features.profile.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class LocationServiceImpl : LocationService {
    override suspend fun getLocations(
        query: String,
        page: Int,
        perPage: Int
    ): SimpleResult<List<LocationData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<List<LocationData>, CommandError>>()
        NetworkPresenter.getLocationSuggestions(
            MBApplication.mainActivity,
            Network.current().id,
            page,
            perPage,
            query,
            deferred.onResultConsumer(),
            deferred.onErrorConsumer()
        )
        // A CompletableDeferred takes only its first completion, so a later call from the other
        // consumer has no effect. If neither consumer is ever called, await stays suspended until
        // the calling coroutine is cancelled.
        return deferred.await()
    }
}

/**
 * Completes this deferred with the items of the delivered page.
 */
internal fun CompletableDeferred<SimpleResult<List<LocationData>, CommandError>>.onResultConsumer(): MNConsumer<ListData<LocationData>> =
    MNConsumer { page -> complete(SimpleResult.success(page.items)) }

/**
 * Completes this deferred with the delivered error.
 */
internal fun <T> CompletableDeferred<SimpleResult<T, CommandError>>.onErrorConsumer(): MNConsumer<CommandError> =
    MNConsumer { error -> complete(SimpleResult.failure(error)) }
