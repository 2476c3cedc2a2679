package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A place a user can pick as location: its display name and coordinates.
 */
class LocationData : JsonData()
{
    @SerializedName("location")  @JvmField var location: String = DEFAULT_STRING
    @SerializedName("latitude")  @JvmField var latitude: Double = 0.0
    @SerializedName("longitude") @JvmField var longitude: Double = 0.0

    override fun isEmpty(): Boolean = location.isEmpty()
}
