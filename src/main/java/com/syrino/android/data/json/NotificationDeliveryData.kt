/*
 * Maps one notification delivery setting as an id with a boolean value; while no id is set the
 * object counts as empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class NotificationDeliveryData : JsonData()
{
    @SerializedName("value")
    @JvmField
    var value = false

    @SerializedName("id")
    @JvmField
    var id = DEFAULT_STRING

    override fun isEmpty(): Boolean
    {
        return id.isEmpty() || id == DEFAULT_STRING
    }
}
