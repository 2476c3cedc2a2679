/*
 * Suspending contract that loads one post by id and gives either its data or a CommandError.
 */
package com.syrino.android.features.content.posts.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult

/**
 * Loads single posts.
 */
interface PostService {
    suspend fun fetchPost(postId: Long): SimpleResult<PostData, CommandError>
}
