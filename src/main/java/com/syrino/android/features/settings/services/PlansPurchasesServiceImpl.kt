/*
 * Turns the callback-based NetworkPresenter.getPastSubscriptions call into a suspend function. A
 * CompletableDeferred is completed by the success callback with SimpleResult.success or by the
 * error callback with SimpleResult.failure. The caller suspends in await until one of the two
 * fires.
 */
package com.syrino.android.features.settings.services

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult

import kotlinx.coroutines.CompletableDeferred

/**
 * [PlansPurchasesService] implementation that fetches the user's past memberships.
 */
@StabilityInferred(parameters = 0)
internal class PlansPurchasesServiceImpl : PlansPurchasesService {

    override suspend fun getPastSubscriptions(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError> {
        // Only the first complete call takes effect; any later call returns false and is ignored.
        val deferred = CompletableDeferred<SimpleResult<ListData<PurchasedBundleTinyData>, CommandError>>()
        NetworkPresenter.getPastSubscriptions(
            MBApplication.getMainActivity(),
            { deferred.complete(SimpleResult.success(it)) },
            { deferred.complete(SimpleResult.failure(it)) }
        )
        // Await is cancellable, so cancelling the calling coroutine ends the wait even if no
        // callback has arrived.
        return deferred.await()
    }
}
