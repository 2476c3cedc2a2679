package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime "deleted" payload of a space channel: the deleted space, the collection it was in and
 * that collection's space count after the deletion.
 */
class SpaceDeletedData : JsonData()
{
    @JvmField @SerializedName("space_id") var spaceId: Long = DEFAULT_LONG
    @JvmField @SerializedName("space_type") var spaceType: String = DEFAULT_STRING
    @JvmField @SerializedName("collection_id") var collectionId: Long = DEFAULT_LONG
    @JvmField @SerializedName("collection_space_count") var collectionSpaceCount: Int = DEFAULT_INT

    override fun isEmpty() = spaceId == DEFAULT_LONG
}
