/*
 * Implements the hashtag service by forwarding each request to NetworkPresenter, with the main
 * activity as its context. The two lookup methods keep a callback shape and unwrap the response
 * items before handing them on. The highlighted-hashtag call is a suspend function that turns the
 * callback pair into a single awaited SimpleResult.
 */
package com.syrino.android.features.hashtags.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.search.data.HighlightedHashtagData
import kotlinx.coroutines.CompletableDeferred

class HashtagsServiceImpl : HashtagsService {

    override fun getHashtags(
        spaceId: Long,
        searchTerm: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Only the items list of the response reaches onSuccess. Errors pass through unchanged.
        NetworkPresenter.getHashtags(
            MBApplication.getMainActivity(),
            searchTerm,
            spaceId,
            targetEntityType,
            targetField,
            { onSuccess.accept(it.items) },
            { onError.accept(it) }
        )
    }

    override suspend fun getHighlightedHashtags(spaceId: Long, paginator: Paginator): SimpleResult<List<HighlightedHashtagData>, CommandError> {
        // Whichever callback fires first completes this. A later complete call on a
        // CompletableDeferred returns false and changes nothing.
        val deferredSimpleResult = CompletableDeferred<SimpleResult<List<HighlightedHashtagData>, CommandError>>()

        // The paginator turns its paging settings into the query parameters sent with the request.
        val queryMap = paginator.buildQueryMap()
        NetworkPresenter.getHighlightedHashtags(
            MBApplication.getMainActivity(),
            spaceId,
            queryMap,
            { deferredSimpleResult.complete(SimpleResult.success(it.items)) },
            { deferredSimpleResult.complete(SimpleResult.failure(it)) }
        )

        // Suspends the caller until one callback has completed the deferred, then returns that
        // success or failure.
        return deferredSimpleResult.await()
    }

    override fun requestHashtags(
        spaceId: Long,
        searchTerm: String,
        text: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<List<HashtagData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Works like getHashtags but also sends text along with the search term. The response is
        // unwrapped the same way.
        NetworkPresenter.requestHashtags(
            MBApplication.getMainActivity(),
            searchTerm,
            text,
            spaceId,
            targetEntityType,
            targetField,
            { onSuccess.accept(it.items) },
            { onError.accept(it) }
        )
    }
}
