/*
 * Carries the Chime SDK connection data parsed from JSON: a region and a nested block of media
 * URLs, turned into the SDK's MediaPlacement on demand.
 */
package com.syrino.android.features.live.data

import com.amazonaws.services.chime.sdk.meetings.session.MediaPlacement
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class ChimeSdkData : JsonData()
{
    @SerializedName("media_placement")     @JvmField var mediaPlacementData: MediaPlacementData = MediaPlacementData()
    @SerializedName("media_region")        @JvmField var mediaRegion: String = ""

    /**
     * Built anew on each read from the current nested fields.
     */
    val mediaPlacement: MediaPlacement
        get( ) = MediaPlacement(
            audioFallbackUrl = mediaPlacementData.audioFallbackUrl,
            audioHostUrl = mediaPlacementData.audioHostUrl,
            signalingUrl = mediaPlacementData.signalingUrl,
            turnControlUrl = mediaPlacementData.turnControlUrl,
            eventIngestionUrl = mediaPlacementData.eventIngestionUrl
        )

    /**
     * Empty means a blank region, even when URLs are present.
     */
    override fun isEmpty( ) = mediaRegion.isBlank()
}
