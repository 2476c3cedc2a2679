/*
 * Pairs a course progress response with a content list response into one CourseProgressAndContent,
 * usable wherever a two-argument function value is expected.
 */
package com.syrino.android.app.network

import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.course.data.CourseProgressAndContent

object CourseProgressCombiner : Function2<CourseProgressData, ListData<*>, Any?> {
    override fun invoke(progressData: CourseProgressData, contentData: ListData<*>): Any? {
        return CourseProgressAndContent(progressData, contentData)
    }
}
