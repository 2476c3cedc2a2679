/*
 * Declares one invokable hashtag lookup for a space, so an instance is called like a function. The
 * list or a CommandError comes back through the two consumers, not as a return value.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField

/**
 * Gives the hashtags matching a search term in a space.
 */
interface GetHashtagsUseCase {
    /**
     * Takes the same arguments as HashtagsService.requestHashtags, including text besides
     * searchTerm.
     */
    operator fun invoke(
        spaceId: Long,
        searchTerm: String,
        text: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    )
}
