/*
 * Parses a single "message" text from JSON; the object counts as empty exactly when that text is
 * empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class MaintenanceMessageData : JsonData()
{
    @SerializedName("message") @JvmField var message: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = message.isEmpty()
}
