@file:JvmName("UriKt")

package com.syrino.android.extensions

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.provider.OpenableColumns
import android.util.Size
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.MimeType
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.models.utils.images.ImgUtil
import timber.log.Timber
import java.io.FileNotFoundException

/**
 * Extension to get the bitmap from the Uri of a Contact
 */
fun Uri.contactToBitmap(context: Context, width: Int, height: Int): Bitmap? {
    val cr = context.contentResolver

    val projection = arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO)
    cr.query(this, projection, null, null, null)
        ?.use { cursor ->
            return if (cursor.moveToFirst()) {
                val imageBytes = cursor.getBlob(0) ?: return null

                val decodeOptions = BitmapFactory.Options().apply {
                    // To get image properties
                    inJustDecodeBounds = true
                }
                // With inJustDecodeBounds set, this call fills only outWidth and outHeight, which
                // calculateInSampleSize needs before the real decode.
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, decodeOptions)
                decodeOptions.apply {
                    inSampleSize = ImgUtil.calculateInSampleSize(
                        decodeOptions,
                        width,
                        height
                    )
                    inJustDecodeBounds = false
                }
                // Second decode with the computed inSampleSize returns the scaled bitmap, or null
                // if the blob cannot be decoded.
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, decodeOptions)
            } else {
                null
            }
        }

    // Query returned no cursor
    return null
}

fun Uri.getDimensionsFromUri(): Size {
    val decodeOptions = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        // Left at 0 so a missing descriptor or failed decode returns Size(0, 0).
        outWidth = 0
        outHeight = 0
    }
    val parcelFileDescriptor = AssetHandler.openFileDescriptor(this)
    parcelFileDescriptor?.use {
        try {
            val fileDescriptor = it.fileDescriptor
            // Bounds-only decode, so no pixel memory is allocated.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }
    }

    return Size(decodeOptions.outWidth, decodeOptions.outHeight)
}

/**
 * Attempt to derive a mime type for a given `Uri`, as follows:
 *
 * * The `ContentResolver` is asked first
 * * Otherwise the type is derived from the Uri's string form, using `fallbackType` if none is found
 *
 * @param fallbackType [String] to return as the default if a type cannot be found for [Uri]
 */
@JvmOverloads
fun Uri.getMimeType(fallbackType: String = "*/*"): String {
    var result: String?

    result = MBApplication.context.contentResolver.getType(this)
    // A null or blank type from the resolver falls through to the string-based lookup.
    if (result?.isNotBlank() == true) {
        Timber.d("Got mime type from Uri: '${this}', mime type: '${result}")
        return result
    }
    result = toString().getMimeType(fallbackType)
    return result
}

/**
 * Determines if this is a video uri based on the mime type of the uri
 */
fun Uri.isVideo(): Boolean = MimeType.isVideoType(getMimeType())

/**
 * Returns the size of the file pointed to by this uri,
 * or -1 if the size could not be determined. Generally, if this
 * is negative we can conclude that the file pointed to by this
 * uri is empty or invalid in some way.
 */
fun Uri.targetFileSize(contentResolver: ContentResolver): Long {
    // determine that the file is not empty by checking asset file descriptor
    var length = try {
        // A null descriptor and a missing file both give -1, so the length check below rejects
        // them.
        contentResolver.openAssetFileDescriptor (this, AssetHandler.FILE_READ_ONLY_MODE)?.use { it.length } ?: -1L
    } catch (e: FileNotFoundException) {
        -1L
    }
    // A zero length is treated as invalid as well, so an empty file returns -1, never 0.
    if (length <= 0) {
        Timber.w("URI '${this}' pointed to an empty or invalid file")
        return -1
    }

    // attempt to determine file size using the content provider
    if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
        contentResolver.query (this, arrayOf (OpenableColumns.SIZE), null, null, null)?.use {
            val columnIndex = it.getColumnIndex(OpenableColumns.SIZE)
            // Providers without a SIZE column give -1 rather than the descriptor length.
            if (columnIndex == -1) return -1
            // The moveToFirst result is not checked; reading from an empty cursor throws, which
            // runCatching turns into -1.
            it.moveToFirst()
            return runCatching { it.getLong (columnIndex) }.getOrDefault(-1L)
        }

        // Reached only when the query itself returned null.
        return -1
    }

    // attempt to determine file size using filesystem calls
    if (scheme.equals(ContentResolver.SCHEME_FILE) && length >= 0) {
        return length
    }

    // Schemes other than content and file give -1.
    return -1
}
