/*
 * Fetches hashtags for a space by delegating to HashtagsService, and picks the request path from a
 * feature flag on each call. Results and errors go straight to the given consumers and are not
 * touched here.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.hashtags.service.HashtagsService

class GetHashtagsUseCaseImpl(val hashtagsService: HashtagsService) : GetHashtagsUseCase {
    override operator fun invoke(
        spaceId: Long,
        searchTerm: String,
        text: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    ) {
        // The flag is read from Network.current() at call time, so a change takes effect on the
        // next invocation. Only the suggestions path receives text; the other call does not pass
        // it.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAG_SUGGESTIONS)) {
            hashtagsService.requestHashtags(spaceId, searchTerm, text, targetEntityType, targetField, onSuccess, onError)
        } else {
            hashtagsService.getHashtags(spaceId, searchTerm, targetEntityType, targetField, onSuccess, onError)
        }
    }
}
