package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Where and how often ad impressions are reported.
 */
class ImpressionData : JsonData()
{
    @SerializedName("url")              @JvmField var url: String = DEFAULT_STRING
    /**
     * Milliseconds an ad must stay on screen before its impression counts.
     */
    @SerializedName("transition_time")  @JvmField var transitionTime: Long = 1000L

    override fun isEmpty(): Boolean = url.isEmpty()
}
