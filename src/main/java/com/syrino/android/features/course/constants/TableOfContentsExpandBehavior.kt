/*
 * Gson maps JSON "expand_all" and "expand_current" onto these two expand-behavior constants, in
 * both directions.
 */
package com.syrino.android.features.course.constants

import com.google.gson.annotations.SerializedName

enum class TableOfContentsExpandBehavior
{
    @SerializedName("expand_all")
    EXPAND_ALL,
    @SerializedName("expand_current")
    EXPAND_CURRENT
}
