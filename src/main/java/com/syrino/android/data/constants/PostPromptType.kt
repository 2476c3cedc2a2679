/*
 * String constants for the course item a post prompt belongs to, with a test for each kind.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    PostPromptType.COURSE_SECTION,
    PostPromptType.COURSE_LESSON,
    PostPromptType.COURSE_QUIZ,
    PostPromptType.COURSE_OVERVIEW
)
annotation class PostPromptType
{
    companion object
    {
        const val COURSE_SECTION  = "course_section"
        const val COURSE_LESSON   = "course_lesson"
        const val COURSE_QUIZ     = "course_quiz"
        const val COURSE_OVERVIEW = "course_overview"

        // Each test is an exact, case-sensitive comparison, and null gives false.
        fun isSection(type: String?): Boolean = type == COURSE_SECTION

        fun isLesson(type: String?): Boolean = type == COURSE_LESSON

        fun isQuiz(type: String?): Boolean = type == COURSE_QUIZ

        fun isOverview(type: String?): Boolean = type == COURSE_OVERVIEW

        // True for exactly the four course constants, so "course_lesson" is true and "article" is
        // false.
        fun isCourseItem(type: String?): Boolean = isSection(type) || isLesson(type) || isQuiz(type) || isOverview(type)
    }
}
