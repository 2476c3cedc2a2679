package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A live video starting or ending somewhere in the network, as the network channel sends it.
 */
class LiveVideoUpdateData : JsonData()
{
    @SerializedName("live_space_id") var liveSpaceId: Long = -1L

    override fun isEmpty( ): Boolean = liveSpaceId <= -1L
}
