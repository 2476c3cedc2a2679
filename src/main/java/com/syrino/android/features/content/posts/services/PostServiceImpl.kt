/*
 * Turns the callback-based post request into a suspend call: the success and failure callbacks
 * both complete one shared deferred, and the caller suspends until one of them fires.
 */
package com.syrino.android.features.content.posts.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class PostServiceImpl : PostService {
    override suspend fun fetchPost(postId: Long): SimpleResult<PostData, CommandError> {
        val deferredPostData = CompletableDeferred<SimpleResult<PostData, CommandError>>()

        NetworkPresenter.getPost(
            MBApplication.getMainActivity(),
            postId,
            { postData -> deferredPostData.complete(SimpleResult.Success(postData)) },
            { error -> deferredPostData.complete(SimpleResult.Failure(error)) }
        )

        // Only the first completion counts, because complete ignores any later call on an already
        // completed deferred.
        return deferredPostData.await()
    }
}
