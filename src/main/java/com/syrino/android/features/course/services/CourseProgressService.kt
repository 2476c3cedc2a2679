package com.syrino.android.features.course.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Changes the user's progress through a course.
 */
interface CourseProgressService
{
    suspend fun deleteCourseProgress(courseId: Long): SimpleResult<Boolean, CommandError>
}
