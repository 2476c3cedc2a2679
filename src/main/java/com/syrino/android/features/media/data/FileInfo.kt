/*
 * Common contract for file descriptions: implementers supply a MIME string and an emptiness test,
 * and the defaults parse that string to classify the file against the app's supported image and
 * video type lists.
 */
package com.syrino.android.features.media.data

import com.syrino.android.app.managers.AppConfig
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.apache.commons.lang3.ArrayUtils

interface FileInfo
{
    var mimeType: String?

    val mediaType : MediaType? get() = mimeType?.let { it.toMediaTypeOrNull() }
    // Parameters are dropped, so "image/jpeg; q=1" gives "image/jpeg"; a null or unparsable
    // mimeType gives an empty string, which isImage and isVideo then look up as is.
    val fullMediaType : String get() = mediaType?.let { "${it.type}/${it.subtype}" }.orEmpty()
    val isEmpty : Boolean
    val isImage : Boolean get() = ArrayUtils.contains(AppConfig.getSupportedImageTypes(), fullMediaType)
    val isVideo : Boolean get() = ArrayUtils.contains(AppConfig.getSupportedVideoTypes(), fullMediaType)

    companion object
    {
        // Shared instance whose isEmpty is always true, whatever mimeType is set to.
        val empty: FileInfo = object : FileInfo
        {
            override var mimeType: String? = null
            override val isEmpty: Boolean = true
        }
    }
}
