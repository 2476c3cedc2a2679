/*
 * Marks a course lesson as completed on the server once enough of its video has been watched. It
 * is called on each status update, and it ignores updates until the duration is known and while
 * the state is 0, 100 or 900. It sends at most one request per success, because the success
 * callback sets isComplete.
 */
package com.syrino.android.features.media.video.observers

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class CourseObserver(source: VideoSource) : VideoObserver(source)
{
    override fun update(handler: SubscriptionHandler, status: VideoStatus)
    {
        if (!status.isDurationKnown()) return
        // ExoPlayerProxy sets 0 when it cues, 100 before it re-fetches a streaming URI, and 900 on
        // errors, so updates in those states are never acted on.
        if (status.state.isEqualAny(0, 100, 900)) return

        // isComplete is set only in the success callback below, so until a request succeeds each
        // later update can send the request again.
        val completable = source.completionTrigger && !status.isComplete
        val shouldMarkAsComplete = completable
            && status.percentWatched >= source.completionTriggerThreshold

        if (shouldMarkAsComplete)
        {
            Timber.d("Marking Course ${source.courseId} Lesson ${source.postId} as Complete.")

            FlexSpace.get(source.courseId).courseFeature
                .markProgress(
                    null,
                    source.postId,
                    "completed",
                    { status.isComplete = true },
                    { }
                )
        }
    }
}
