/*
 * Holds the "notified_count" total; it is never empty, so zero is a valid count.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class NotifyAllData : JsonData()
{
    @SerializedName("notified_count") @JvmField var notifiedCount: Int = 0

    override fun isEmpty(): Boolean = false
}
