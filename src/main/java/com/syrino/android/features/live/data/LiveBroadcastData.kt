/*
 * Describes a live broadcast parsed from JSON: numeric id, external id and nested Chime SDK data.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

open class LiveBroadcastData : JsonData()
{
    @SerializedName("id")                 @JvmField var id: Long = -1L
    @SerializedName("external_id")        @JvmField var externalId: String = ""
    @SerializedName("client_sdk_data")    @JvmField var chimeSdkData: ChimeSdkData = ChimeSdkData()

    /**
     * Empty when externalId is blank, regardless of id or SDK data.
     */
    override fun isEmpty( ) = externalId.isBlank()
}
