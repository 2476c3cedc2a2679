/*
 * One recurrence rule text with min and max bounds that stay -1.0 when absent. It is empty when
 * the text is blank, whatever the bounds hold.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

class EventRecurrenceRuleData : JsonData()
{
    @SerializedName("text")
    @JvmField
    var text: String = ""
    @SerializedName("min")
    @JvmField
    var min: Double = -1.0
    @SerializedName("max")
    @JvmField
    var max: Double = -1.0
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()


    override fun isEmpty(): Boolean =
        text.isBlank()
}
