package com.syrino.android.features.course.data

import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData

/**
 * A course's progress together with its content list, as fetched side by side.
 */
data class CourseProgressAndContent(
    val courseProgressData: CourseProgressData,
    val courseContent: ListData<*>,
)
