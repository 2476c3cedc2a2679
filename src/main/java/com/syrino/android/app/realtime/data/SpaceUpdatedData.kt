package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime "updated" payload of a space channel: which space changed.
 */
class SpaceUpdatedData : JsonData()
{
    @JvmField @SerializedName("space_id") var spaceId: Long = DEFAULT_LONG
    @JvmField @SerializedName("space_type") var spaceType: String = DEFAULT_STRING

    override fun isEmpty() = spaceId == DEFAULT_LONG
}
