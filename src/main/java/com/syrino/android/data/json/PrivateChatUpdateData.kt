package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Realtime notice that private chat was switched on or off for a network.
 */
class PrivateChatUpdateData : JsonData()
{
    @SerializedName("network_id") @JvmField var networkId: Long = DEFAULT_LONG
    @SerializedName("enabled")    @JvmField var isEnabled: Boolean = false

    override fun isEmpty(): Boolean = networkId == DEFAULT_LONG
}
