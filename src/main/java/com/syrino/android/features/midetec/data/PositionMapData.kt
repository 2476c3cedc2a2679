package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * New positions after a reorder: item id to position.
 */
class PositionMapData : JsonData()
{
    @JvmField @SerializedName("position_map") var positionMap: Map<Long, Int> = emptyMap()

    override fun isEmpty() = positionMap.isEmpty()
}
