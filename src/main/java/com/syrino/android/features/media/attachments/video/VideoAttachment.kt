/*
 * Holds video attachment data: a thumbnail image, a video id and a captions flag, plus the asset
 * status from BaseAttachment. create builds one from a video asset and an optional image asset.
 * empty returns the defaults.
 */
package com.syrino.android.features.media.attachments.video

import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment

class VideoAttachment : BaseAttachment() {
    var thumbnail: ImageAttachment = ImageAttachment.empty()

    val thumbnailUrl: String
        get() = thumbnail.imageUrl

    /**
     * -1 means there is no stored video yet, and VideoAttachmentComponent plays the video only
     * when the id is above -1.
     */
    var videoId: Long = -1

    var isCaptionsEnabled: Boolean = false

    companion object {
        fun empty(): VideoAttachment = VideoAttachment()

        fun create(videoAssetData: AssetData,
                   imageAssetData: AssetData = AssetData()): VideoAttachment {

            return VideoAttachment().apply {
                // When no image asset is passed, the thumbnail is built from a default AssetData.
                thumbnail = ImageAttachment.create(imageAssetData)
                assetStatus = videoAssetData.status
                videoId = videoAssetData.id
                isCaptionsEnabled = videoAssetData.isCaptionsEnabled
            }
        }
    }
}
