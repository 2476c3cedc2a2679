/*
 * MIME type strings for pickers and video playback, with checks for image, video, HLS and DASH
 * types.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(MimeType.ANY, MimeType.IMAGE_ANY, MimeType.VIDEO_ANY, MimeType.VIDEO_HLS, MimeType.VIDEO_HLS_APPLE, MimeType.VIDEO_DASH)
annotation class MimeType
{
    companion object
    {
        const val ANY             = "*/*"
        const val IMAGE_ANY       = "image/*"
        const val VIDEO_ANY       = "video/*"
        const val VIDEO_HLS       = "application/x-mpegURL"
        const val VIDEO_HLS_APPLE = "application/vnd.apple.mpegurl"
        const val VIDEO_DASH      = "application/dash+xml"

        // Case-sensitive prefix test where null gives false, so "IMAGE/png" is false. ANY and the
        // HLS and DASH types match neither this test nor isVideoType.
        fun isImageType(type: String?): Boolean = type?.startsWith("image/") == true

        fun isVideoType(type: String?): Boolean = type?.startsWith("video/") == true

        fun isImageOrVideoType(type: String?): Boolean = isImageType(type) || isVideoType(type)

        // Both HLS spellings match whatever their case, so "application/X-MPEGURL" is true. A null
        // type gives false.
        fun isTypeVideoHLSCompatible(type: String?): Boolean =
            type.equals(VIDEO_HLS, ignoreCase = true) || type.equals(VIDEO_HLS_APPLE, ignoreCase = true)

        // Same case-insensitive and null-safe comparison for DASH manifests.
        fun isTypeVideoDASHCompatible(type: String?): Boolean = type.equals(VIDEO_DASH, ignoreCase = true)
    }
}
