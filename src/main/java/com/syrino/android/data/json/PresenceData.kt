/*
 * Parses one user's id and online flag; the object is empty only while id still holds
 * DEFAULT_LONG.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Realtime presence change of one user.
 */
class PresenceData : JsonData()
{
    @SerializedName("id")        @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("is_online") @JvmField var isOnline: Boolean = false

    override fun isEmpty(): Boolean = id == DEFAULT_LONG
}
