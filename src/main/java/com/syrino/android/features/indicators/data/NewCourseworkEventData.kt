/*
 * Holds the one space id of the event; isEmpty stays true while space_id is absent and the id
 * keeps DEFAULT_LONG.
 */
package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Payload of the realtime "new_coursework" event.
 */
class NewCourseworkEventData : JsonData()
{
    @JvmField @SerializedName("space_id") var spaceId: Long = DEFAULT_LONG

    override fun isEmpty() = spaceId == DEFAULT_LONG
}
