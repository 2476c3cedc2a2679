/*
 * Callable contract that suspends until it yields one page of a post's cheers or a CommandError.
 */
package com.syrino.android.features.cheers.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult

/**
 * Gives one page of a post's cheers.
 */
interface GetCheersUseCase {
    suspend operator fun invoke(postId: Long, page: Int, pageSize: Int): SimpleResult<List<CheerData>, CommandError>
}
