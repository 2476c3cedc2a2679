/*
 * Gson-mapped description of a file or image asset, plus factories that build one from a download
 * URL, an upload id, a comment, a post, a realtime thumbnail event or video upload data. Emptiness
 * rests solely on id: any negative id, including the default -1, makes isEmpty true. Each factory
 * therefore returns a bare AssetData when its source lacks what it needs, and callers can test the
 * result with isEmpty.
 */
package com.syrino.android.data.json

import android.webkit.URLUtil

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.isNotBlankOrNull

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class AssetData : JsonData()
{
    @JvmField
    @SerializedName("id")
    var id = -1L

    @JvmField
    @SerializedName("original_filename")
    var name = ""

    @JvmField
    @SerializedName("asset_url")
    var assetUrl = ""

    @JvmField
    @SerializedName("mime_type")
    var mimeType = ""

    @JvmField
    @SerializedName("is_image")
    var isImage = false

    @SerializedName("captions_enabled")
    @JvmField
    var isCaptionsEnabled: Boolean = false

    @JvmField
    @SerializedName("status")
    var status: String = "empty"

    override fun isEmpty(): Boolean = id < 0L

    /**
     * Restores the -1 sentinel so that isEmpty reports true, while every other field keeps its
     * value.
     */
    fun clearId()
    {
        id = -1L
    }

    fun copy(): AssetData
    {
        val toReturn = AssetData()
        toReturn.id = id
        toReturn.name = name
        toReturn.assetUrl = assetUrl
        toReturn.mimeType = mimeType
        toReturn.isImage = isImage
        toReturn.isCaptionsEnabled = isCaptionsEnabled
        return toReturn
    }

    companion object
    {
        @JvmStatic
        fun createForDownload(url: String) = AssetData().apply {
            // 0 rather than -1 keeps the download asset non-empty even though it has no server id.
            id = 0L
            assetUrl = url
            // Both optional arguments are null, so the file name is guessed from the URL alone.
            name = URLUtil.guessFileName(url, null, null)
        }

        @JvmStatic
        @JvmOverloads
        fun createForUpload(assetId: Long, url: String = "") = AssetData().apply {
            id = assetId
            assetUrl = url
        }

        @JvmStatic
        fun createImageAssetFromComment(commentData: CommentData): AssetData {
            return when {
                commentData.imageUrl.isNotBlankOrNull() -> {
                    AssetData().apply {
                        id = commentData.imageId
                        assetUrl = commentData.imageUrl
                        isImage = true
                    }
                }

                else -> AssetData()
            }
        }

        @JvmStatic
        fun createImageAssetFromPost(post: Post) = createImageAssetFromPost(post.postData)

        @JvmStatic
        fun createImageAssetFromPost(postData: PostData) = when {
            // A video post yields an empty asset even when it has a main image URL.
            postData.mainImageUrl.isBlank() || postData.isVideo -> AssetData()

            else -> AssetData().apply {
                id = postData.mainImageId
                assetUrl = postData.mainImageUrl
                isImage = true
            }
        }

        @JvmStatic
        fun createImageAssetFromRealtime(payload: VideoThumbnailCapturedData) = when
        {
            payload.isNotEmpty() -> AssetData().apply {
                id = payload.thumbnailAssetId
                assetUrl = payload.thumbnailUrl
                isImage = true
            }

            else -> AssetData()
        }

        fun createVideoAssetFromKalturaStore(kalturaStoreUploadData: KalturaStoreUploadData): AssetData = when {
            kalturaStoreUploadData.isNotEmpty() -> AssetData().apply {
                id = kalturaStoreUploadData.assetId
                assetUrl = kalturaStoreUploadData.videoUrl
                status = kalturaStoreUploadData.status
                // Captions follow the current network's feature flag at creation time, not
                // anything in the upload data.
                isCaptionsEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEO_CAPTIONS)
            }

            else -> AssetData()
        }
    }
}
