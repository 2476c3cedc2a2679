/*
 * Declares the calls that fetch a space's hashtags. Two are filtered lookups that answer through a
 * success consumer with the list or an error consumer with a CommandError. The third is a
 * suspending paged fetch of highlighted hashtags that returns its outcome as a SimpleResult
 * instead of calling back.
 */
package com.syrino.android.features.hashtags.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.search.data.HighlightedHashtagData

/**
 * Looks up the hashtags of a space.
 */
interface HashtagsService {
    /**
     * Filters the space's hashtags by the search term, limited to one target entity type and one
     * field.
     */
    fun getHashtags(
        spaceId: Long,
        searchTerm: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    )

    suspend fun getHighlightedHashtags(spaceId: Long, paginator: Paginator): SimpleResult<List<HighlightedHashtagData>, CommandError>

    /**
     * Takes the same filters as getHashtags, plus a separate text argument next to the search
     * term.
     */
    fun requestHashtags(
        spaceId: Long,
        searchTerm: String,
        text: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    )
}
