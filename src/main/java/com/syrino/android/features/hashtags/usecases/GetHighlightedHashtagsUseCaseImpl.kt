/*
 * Loads highlighted hashtags for a space as a suspend call and passes the Paginator through as
 * given. The service's SimpleResult is returned unchanged, so both data and CommandError reach the
 * caller as they are.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.service.HashtagsService
import com.syrino.android.features.search.data.HighlightedHashtagData

class GetHighlightedHashtagsUseCaseImpl(
    val hashtagsService: HashtagsService
) : GetHighlightedHashtagsUseCase {

    override suspend operator fun invoke(
        spaceId: Long,
        paginator: Paginator
    ): SimpleResult<List<HighlightedHashtagData>, CommandError> {
        return hashtagsService.getHighlightedHashtags(spaceId, paginator)
    }
}
