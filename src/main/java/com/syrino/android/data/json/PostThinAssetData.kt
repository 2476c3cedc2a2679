package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The identity of a post and the assets it carries (main image, main video, files, link, poll
 * choices). Full posts extend it.
 */
open class PostThinAssetData : JsonData(), Cloneable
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
    @SerializedName("main_video_external_asset_id") @JvmField var mainVideoExternalAssetId: Long = DEFAULT_LONG
    @SerializedName("embedded_link")               @JvmField var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()
    @SerializedName("files")                       @JvmField var files: List<AssetData> = emptyList()
    @SerializedName("choices")                     @JvmField var choices: List<ChoiceData> = emptyList()

    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

    val isNotEmpty: Boolean
        @JvmName("isNotEmptyValue") get() = isNotEmpty()

    override fun isEmpty(): Boolean = id < 0

    fun getId(): Long = id
}
