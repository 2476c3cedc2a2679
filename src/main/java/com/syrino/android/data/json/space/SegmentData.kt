/*
 * Gson model of a segment: the shared space fields plus a title, with a copy method.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class SegmentData : SpaceData()
{
    @SerializedName("title") @JvmField var title: String = DEFAULT_STRING

    /**
     * A shallow copy: the theme is shared with this segment.
     */
    fun copy(): SegmentData = SegmentData().also {
        // Each SpaceData field plus title is copied by hand, so any field added later must be
        // listed here too, or the copy keeps its default.
        it.id = id
        it.type = type
        it.name = name
        it.title = title
        it.description = description
        it.location = location
        it.creatorId = creatorId
        it.createdAt = createdAt
        it.updatedAt = updatedAt
        it.lastActivityAt = lastActivityAt
        it.theme = theme
    }
}
