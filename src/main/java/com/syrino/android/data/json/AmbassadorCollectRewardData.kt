package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * An ambassador level the user reached, with the reward to collect for it.
 */
class AmbassadorCollectRewardData : JsonData()
{
    @SerializedName("id")           @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("reward")       @JvmField var reward: String = DEFAULT_STRING
    @SerializedName("collect_link") @JvmField var collectLink: String = DEFAULT_STRING
    @SerializedName("host_message") @JvmField var hostMessage: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = id == DEFAULT_LONG
}
