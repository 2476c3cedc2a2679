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
    /** Milliseconds between two sends of the pending impressions. */
    @SerializedName("record_interval")  @JvmField var recordInterval: Long = 60000L
    /** Percent of an ad that may be cut off at the screen edge while it still counts as shown. */
    @SerializedName("hidden_percentage")  @JvmField var hiddenPercentage: Double = 50.0
    /** Percent of an ad that must be on screen for its impression to start. */
    @SerializedName("visible_percentage") @JvmField var visiblePercentage: Double = 50.0

    override fun isEmpty(): Boolean = url.isEmpty()
}
