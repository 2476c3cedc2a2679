/*
 * Parses one space request's id, space id, status and creation time, all kept as sent. It is empty
 * only while id still holds DEFAULT_LONG, whatever the other fields hold.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A request to join a space.
 */
class SpaceRequestData : JsonData()
{
    @SerializedName("id")         @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("space_id")   @JvmField var spaceId: Long = DEFAULT_LONG
    @SerializedName("status")     @JvmField var status: String = DEFAULT_STRING
    @SerializedName("created_at") @JvmField var createdAt: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = id == DEFAULT_LONG
}
