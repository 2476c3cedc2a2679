/*
 * A Runnable that picks one of three jobs by kind. It reports DRM keys loaded for a media period,
 * completes a TaskCompletionSource with the result of a blocking image download, or scrolls a post
 * detail screen to a comment. target and payload are untyped and cast per branch, so a mismatched
 * pairing throws ClassCastException when run.
 */
package com.google.android.exoplayer2

import android.util.Pair
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.ImageDownload
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.screens.PostDetailFragment

class o1_2(val kind: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val listener = target as MediaSourceList.a_2
                val pair = payload as Pair<*, *>
                listener.`this$0`.h.onDrmKeysLoaded(pair.first as Int, pair.second as MediaSource.MediaPeriodId)
            }

            1 -> {
                val download = target as ImageDownload
                val source = payload as TaskCompletionSource<Any?>
                // blockingDownload runs on whatever thread executes this Runnable. Any Exception
                // it throws fails the task through setException instead of propagating out of run.
                try {
                    source.setResult(download.blockingDownload())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            else -> {
                val fragment = target as PostDetailFragment
                // Only the comment's id is passed on, so the fragment finds the comment by id.
                fragment.scrollToComment((payload as Comment).id)
            }

        }
    }

}
