/*
 * Gson-mapped lightweight course outline node, whose prompt type decides through PostPromptType
 * whether it is a section, lesson, quiz or overview. Each node can hold nested lessons. Calling
 * toggleExpansion on a parent sets the isVisible flag of its direct children, and only this class
 * can change that flag.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.PostPromptType

import java.util.ArrayList

class CourseContentTinyData : JsonData() {
    @SerializedName("id") var id: Long = -1
    @SerializedName("position") var position: Long = -1
    @SerializedName("parent_id") var parentId: Long = -1
    @SerializedName("title") var title: String = ""
    @SerializedName("simple_text") var simpleText: String = ""
    @SerializedName("is_video") var isVideo: Boolean = false
    @SerializedName("preview_enabled") var previewEnabled: Boolean = false

    @SerializedName("main_image_url") var mainImageUrl: String = ""
    @SerializedName("prompt_type") var promptType: String = "course_lesson"

    var nestedLessons: MutableList<CourseContentTinyData> = ArrayList()
    var isExpanded = true
        private set
    var isVisible = true
        private set
    val childrenCount: Int get() = nestedLessons.size

    /**
     * Only the exact -1 default marks a node as empty; position and parentId share that default
     * but are not checked.
     */
    override fun isEmpty(): Boolean = id == -1L

    // Property forms of the type checks below, for the callers that read them as properties.
    val isSection: Boolean @JvmName("isSectionValue") get() = isSection()
    val isLesson: Boolean @JvmName("isLessonValue") get() = isLesson()
    val isQuiz: Boolean @JvmName("isQuizValue") get() = isQuiz()
    val isOverview: Boolean @JvmName("isOverviewValue") get() = isOverview()

    fun isSection(): Boolean = PostPromptType.isSection(promptType)

    fun isLesson(): Boolean = PostPromptType.isLesson(promptType)

    fun isQuiz(): Boolean = PostPromptType.isQuiz(promptType)

    fun isOverview(): Boolean = PostPromptType.isOverview(promptType)

    fun hasChildren(): Boolean = nestedLessons.isNotEmpty()

    // Nested lessons are shown only while their parent is expanded
    fun toggleExpansion()
    {
        // Only direct children are updated: starting expanded with two nested lessons, one toggle
        // sets isExpanded false and makes both children invisible, while their own nested lessons
        // keep their flags.
        isExpanded = !isExpanded
        for (item in nestedLessons)
        {
            item.isVisible = isExpanded
        }
    }
}
