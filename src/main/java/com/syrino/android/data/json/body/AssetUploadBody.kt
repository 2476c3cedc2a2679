package com.syrino.android.data.json.body

import android.graphics.Bitmap
import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream

/**
 * An image asset to upload, given either as a bitmap (sent as base64 JPEG) or as a source URL.
 */
class AssetUploadBody(
    @SerializedName("style")
    val style: String,
    bitmap: Bitmap?,
    @SerializedName("source_url")
    val sourceUrl: String,
    @SerializedName("input_type")
    val inputType: String?,
    @SerializedName("main_image")
    val isMainImage: Boolean)
{
    @SerializedName("image")
    val image: String? = bitmap?.let {
        val stream = ByteArrayOutputStream()
        it.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }
}
