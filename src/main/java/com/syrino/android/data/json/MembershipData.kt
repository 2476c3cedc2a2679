/*
 * Maps a member's membership in a space, with role, badge and update time; it counts as empty
 * while id is still -1 or lower.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class MembershipData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id = DEFAULT_LONG

    @SerializedName("space_id")
    @JvmField
    var spaceId = DEFAULT_LONG

    @SerializedName("role")
    @JvmField
    var role = DEFAULT_STRING

    @SerializedName("badge")
    @JvmField
    var badge = DEFAULT_STRING

    @SerializedName("updated_at")
    @JvmField
    var updatedAt = DEFAULT_STRING

    override fun isEmpty() = id <= DEFAULT_LONG
}
