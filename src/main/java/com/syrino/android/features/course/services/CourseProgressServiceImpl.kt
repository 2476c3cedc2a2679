/*
 * Wraps the callback-based network call that deletes a course's progress as a suspend call,
 * yielding Success(true) or a Failure carrying the network's error.
 */
package com.syrino.android.features.course.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class CourseProgressServiceImpl : CourseProgressService
{
    override suspend fun deleteCourseProgress(courseId: Long): SimpleResult<Boolean, CommandError>
    {
        val deferred = CompletableDeferred<SimpleResult<Boolean, CommandError>>()
        NetworkPresenter.deleteCourseProgress(
            MBApplication.mainActivity,
            courseId,
            { deferred.complete(SimpleResult.Success(true)) },
            { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        // Suspends until either callback completes the deferred; only the first complete takes
        // effect and any later one is ignored.
        return deferred.await()
    }
}
