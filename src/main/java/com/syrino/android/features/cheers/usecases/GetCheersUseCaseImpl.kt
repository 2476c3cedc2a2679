/*
 * Passes the post id, page and page size unchanged to the cheers service and returns its result as
 * it is.
 */
package com.syrino.android.features.cheers.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.cheers.service.CheersService

class GetCheersUseCaseImpl constructor(private val cheersService: CheersService) : GetCheersUseCase {
    override suspend fun invoke(postId: Long, page: Int, pageSize: Int): SimpleResult<List<CheerData>, CommandError> {
        return cheersService.getCheers(postId, page, pageSize)
    }
}
