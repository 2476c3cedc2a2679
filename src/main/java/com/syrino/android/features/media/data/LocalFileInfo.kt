/*
 * Describes a file on the device by MIME type, display name and optional content URI, built from
 * an AssetData or resolved from a content URI. fromUri queries the content resolver, falls back to
 * the URI's own MIME lookup, and returns null when no usable type is found. The stored mimeType
 * drives the inherited image check that imageAspectRatio makes before reading dimensions from the
 * URI.
 */
package com.syrino.android.features.media.data

import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Size
import android.webkit.MimeTypeMap
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getDimensionsFromUri
import com.syrino.android.extensions.getMimeType
import com.syrino.android.extensions.isNull
import com.syrino.android.presenters.utils.MathUtil
import kotlinx.android.parcel.Parcelize
import kotlin.jvm.JvmStatic
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import timber.log.Timber

@Parcelize
class LocalFileInfo(
    override var mimeType: String?,
    var filename: String,
    var uri: Uri? = null
) : FileInfo, Parcelable
{
    // Non-images give -1f; for images the width and height come from the URI, and the result is
    // null when there is no uri or no dimensions can be read.
    val imageAspectRatio: Float?
        get() = if (!isImage) -1f else (if (!isImage) Size(0, 0) else uri?.getDimensionsFromUri())?.let {
            MathUtil.getRatioFromHeight(it.width, it.height)
        }

    // Empty when mimeType is missing or cannot be parsed into a MediaType.
    override val isEmpty: Boolean get() = mediaType.isNull() || filename.isNull()

    // Only the filename is copied; mimeType and uri are not set on the AssetData.
    fun toAssetData(): AssetData = AssetData().also {
        it.name = filename
    }

    companion object
    {
        fun create(mimeType: String?, filename: String, uri: Uri? = null): LocalFileInfo =
            LocalFileInfo(mimeType, filename, uri)

        // The result has no uri, so imageAspectRatio is null for images built this way.
        fun fromAsset(asset: AssetData): LocalFileInfo =
            create(asset.mimeType, asset.name)

        @JvmStatic
        fun fromUri(fileUri: Uri): LocalFileInfo?
        {
            Timber.d("Creating LocalFileInfo for '$fileUri'")
            var filename = String.empty()
            var mediaType = String.empty()

            MBApplication.getContext()
                .contentResolver
                .query(fileUri, arrayOf(
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                ), null, null, null)?.use {
                    // getColumnIndex gives -1 when the provider lacks a column, so each index is
                    // checked before reading.
                    val displayName = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val mediaIndex = it.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)

                    if (it.moveToFirst()) {
                        if (displayName >= 0) {
                            filename = it.getString(displayName) ?: String.empty()
                        }

                        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(filename)

                        // HEIC files get their mime type from the extension instead of the provider
                        if (fileExtension.isNotBlank() && "heic" == fileExtension) {
                            mediaType = "image/heic"
                        } else if (mediaIndex >= 0) {
                            mediaType = it.getString(mediaIndex)
                        }
                    }

                    it.close()
                }

            // An empty cursor or a provider without a MIME column leaves mediaType blank, so the
            // URI's own lookup is tried before giving up.
            if (mediaType.isBlank()) {
                mediaType = fileUri.getMimeType()
                if (mediaType.isBlank()) {
                    Timber.d("No mime type found for file")
                    return null
                }
            }

            return mediaType.toMediaTypeOrNull()?.let {
                // Without a display name a name is made from the subtype, e.g. image/png gives
                // file.png.
                val name = if (filename.isBlank()) "file.${it.subtype}" else filename
                create(mediaType, name, fileUri).also { info ->
                    Timber.d("Got local file info from URI '$fileUri' : $info")
                }
            } ?: kotlin.run {
                Timber.d("Couldn't parse '$mediaType' into a valid MediaType")
                null
            }
        }
    }

    override fun toString() : String
    {
        return """LocalFileInfo{ 
            mMimeType=$mimeType,
            mFilename='$filename',
            mUri=$uri'}
        """.trimIndent()
    }
}
