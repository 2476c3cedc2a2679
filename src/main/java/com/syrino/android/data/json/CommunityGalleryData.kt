package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData
import kotlin.jvm.JvmField

/**
 * Networks offered to someone who has not joined one yet.
 */
class CommunityGalleryData : JsonData()
{
    @SerializedName("networks") @JvmField var networks: List<NetworkData> = emptyList()

    override fun isEmpty(): Boolean = networks.isEmpty()
}
