/*
 * Turns the callback-based network request for a post's cheers into a suspending call. The success
 * and error callbacks each complete one deferred value with a SimpleResult, which the caller then
 * awaits.
 */
package com.syrino.android.features.cheers.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class CheersServiceImpl : CheersService {

    override suspend fun getCheers(postId: Long, page: Int, pageSize: Int): SimpleResult<List<CheerData>, CommandError> {
        // Whichever callback runs first sets the result. Any later complete call on the same
        // deferred is ignored.
        val deferred = CompletableDeferred<SimpleResult<List<CheerData>, CommandError>>()
        NetworkPresenter.getCheers(
            MBApplication.getMainActivity(),
            postId,
            page,
            pageSize,
            { cheers -> deferred.complete(SimpleResult.Success(cheers.items)) },
            { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        // Suspends until one of the callbacks fires. If neither fires, the coroutine stays
        // suspended until it is cancelled.
        return deferred.await()
    }
}
