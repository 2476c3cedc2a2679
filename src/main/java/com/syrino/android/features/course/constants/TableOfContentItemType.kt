/*
 * Defines the four kinds of table-of-contents item: section, overview, lesson and quiz.
 */
package com.syrino.android.features.course.constants

enum class TableOfContentItemType
{
    SECTION,
    OVERVIEW,
    LESSON,
    QUIZ
}
