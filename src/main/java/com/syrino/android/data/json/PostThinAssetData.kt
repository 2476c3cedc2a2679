/*
 * Holds a post's id, type, status and asset fields as parsed by Gson, and maps them to one
 * attachment through the Embeddable contract. toAttachment does the choosing and hasAttachment
 * only checks whether its result is an EmptyAttachment, so both always agree. The class is open so
 * full post types can add fields while keeping this mapping and the id-based emptiness rule.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import kotlin.jvm.JvmField

/**
 * The identity of a post and the assets it carries (main image, main video, files, link, poll
 * choices). Full posts extend it.
 */
open class PostThinAssetData : JsonData(), Cloneable, Embeddable
{
    @SerializedName("id")                          @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("type")                        @JvmField var type: String = DEFAULT_STRING
    @SerializedName("prompt_type")                 @JvmField var promptType: String = DEFAULT_STRING
    @SerializedName("title")                       @JvmField var title: String = DEFAULT_STRING
    @SerializedName("status")                      @JvmField var status: String = DEFAULT_STRING
    @SerializedName("completion_criteria")         @JvmField var completionCriteria: String = DEFAULT_STRING
    @SerializedName("is_video")                    @JvmField var isVideo: Boolean = false
    @SerializedName("main_image_id")               @JvmField var mainImageId: Long = DEFAULT_LONG
    @SerializedName("main_image_url")              @JvmField var mainImageUrl: String = DEFAULT_STRING
    @SerializedName("main_image_aspect_ratio")     @JvmField var mainImageAspectRatio: Float = DEFAULT_FLOAT
    @SerializedName("main_image_cropped")          @JvmField var isMainImageCropped: Boolean = false
    // Read by toAttachment, where a value above -1 is needed, together with isVideo, for the post
    // to become a video attachment.
    @SerializedName("main_video_external_asset_id") @JvmField var mainVideoExternalAssetId: Long = DEFAULT_LONG
    @SerializedName("embedded_link")               @JvmField var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()
    @SerializedName("files")                       @JvmField var files: List<AssetData> = emptyList()
    @SerializedName("choices")                     @JvmField var choices: List<ChoiceData> = emptyList()

    // Property form of isEmpty() for callers that read it as a value; the JVM name isEmptyValue
    // avoids a clash with the isEmpty() method's signature.
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

    val isNotEmpty: Boolean
        @JvmName("isNotEmptyValue") get() = isNotEmpty()

    // Only the id decides: a negative id means empty, and any id of 0 or more is a real post,
    // whatever the other fields hold.
    override fun isEmpty(): Boolean = id < 0

    // The @JvmField id produces no getter on the JVM, so this method gives callers that need one a
    // getId().
    fun getId(): Long = id

    /**
     * A post carries at most one shown attachment: its video, else its main image, else its first
     * file, else its embedded link.
     */
    override val hasAttachment: Boolean
        get() = toAttachment() !is EmptyAttachment

    // The branches are checked top to bottom and the first match wins. Example: isVideo true with
    // mainVideoExternalAssetId -1 falls through to the image branch, so that post shows its main
    // image instead of a video.
    override fun toAttachment(): BaseAttachment = when {
        // A video counts only with an external asset id; its thumbnail is the main image.
        isVideo && mainVideoExternalAssetId > -1 -> VideoAttachment.empty().apply {
            videoId = mainVideoExternalAssetId
            // Built from this post, so the thumbnail uses the main image fields; the labelled this
            // is needed because inside apply, this is the VideoAttachment.
            thumbnail = ImageAttachment.create(this@PostThinAssetData)
            // Set to the fixed string "complete" for every video built here; the value is not
            // taken from the post's own status.
            assetStatus = "complete"
        }
        // A blank URL, empty or only whitespace, skips the image branch.
        mainImageUrl.isNotBlank() -> ImageAttachment.create(this)
        // Only the first file becomes the attachment; any further files are ignored here.
        files.isNotEmpty() -> FileAttachment.create(files.first())
        // The embedded link's own hasAttachment decides this branch, and its toAttachment supplies
        // the result.
        embeddedLink.hasAttachment -> embeddedLink.toAttachment()
        else -> EmptyAttachment()
    }
}
