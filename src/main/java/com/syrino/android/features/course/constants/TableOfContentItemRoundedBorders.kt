/*
 * Defines four constants naming which rounded borders a table-of-contents item gets.
 */
package com.syrino.android.features.course.constants

enum class TableOfContentItemRoundedBorders
{
    TOP,
    BOTTOM,
    BOTH,
    NONE
}
