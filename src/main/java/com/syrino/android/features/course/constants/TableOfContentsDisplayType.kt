/*
 * Gson maps the JSON strings "thumbnail" and "simple" onto these two display-type constants.
 */
package com.syrino.android.features.course.constants

import com.google.gson.annotations.SerializedName

enum class TableOfContentsDisplayType
{
    @SerializedName("thumbnail")
    THUMBNAIL,
    @SerializedName("simple")
    SIMPLE
}
