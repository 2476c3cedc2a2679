package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData
import kotlin.jvm.JvmField

/**
 * Reply to creating a network: the new network and its host.
 */
class CommunityCreationData : JsonData()
{
    @SerializedName("network") @JvmField var community: NetworkData = NetworkData()
    @SerializedName("user")    @JvmField var user: UserData = UserData()

    override fun isEmpty(): Boolean = community.isEmpty()
}
