/*
 * Holds the media URLs of a Chime meeting parsed from JSON; ChimeSdkData reads five of them to
 * build the SDK's MediaPlacement.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class MediaPlacementData : JsonData()
{
    @SerializedName("audio_host_url")       @JvmField var audioHostUrl: String = ""
    @SerializedName("audio_fallback_url")   @JvmField var audioFallbackUrl: String = ""
    /**
     * The three screen URLs are kept here but are not passed into MediaPlacement by ChimeSdkData.
     */
    @SerializedName("screen_data_url")      @JvmField var screenDataUrl: String = ""
    @SerializedName("screen_sharing_url")   @JvmField var screenSharingUrl: String = ""
    @SerializedName("screen_viewing_url")   @JvmField var screenViewingUrl: String = ""
    @SerializedName("signaling_url")        @JvmField var signalingUrl: String = ""
    @SerializedName("turn_control_url")     @JvmField var turnControlUrl: String = ""
    @SerializedName("event_ingestion_url")  @JvmField var eventIngestionUrl: String = ""

    /**
     * Empty when audioHostUrl is blank; the other URLs are not checked.
     */
    override fun isEmpty( ) = audioHostUrl.isBlank()
}
