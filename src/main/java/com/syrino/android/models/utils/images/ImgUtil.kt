package com.syrino.android.models.utils.images

import android.graphics.BitmapFactory
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.addQueryParameter
import timber.log.Timber

/**
 * Builds sized image urls for the image service (query parameters w, h and fit; sat=-100 for
 * greyscale, mask=ellipse for a circle, frame=1 for a gif's first frame) and does the size maths
 * for local decoding. A blank url stays blank, so callers' blank checks still hold.
 */
object ImgUtil
{
    @JvmStatic
    fun generateImagePath(url: String?, size: Int): String =
        generateImagePath(url, size, size, ImageScale.FIT)

    @JvmStatic
    @JvmOverloads
    fun generateImagePath(url: String?, width: Int, height: Int, scale: ImageScale = ImageScale.FIT): String
    {
        if (url.isNullOrBlank()) return ""
        var path: String = url
        if (width > 0) path = path.withParameter("w", width.toString())
        if (height > 0) path = path.withParameter("h", height.toString())
        return path.withParameter("fit", if (scale == ImageScale.CROP) "crop" else "max")
    }

    @JvmStatic
    fun generateGreyScaleImagePath(url: String?): String =
        if (url.isNullOrBlank()) "" else url.withParameter("sat", "-100")

    @JvmStatic
    fun generateCircleImagePath(url: String?, size: Int): String =
        if (url.isNullOrBlank()) "" else generateImagePath(url, size, size, ImageScale.CROP).withParameter("mask", "ellipse")

    @JvmStatic
    fun generateFirstFrameImagePath(url: String?): String =
        if (url.isNullOrBlank()) "" else url.withParameter("frame", "1")

    /** width / height, or 1 when either side is unknown. */
    @JvmStatic
    fun calculateAspectRatio(width: Int, height: Int): Float =
        if (width <= 0 || height <= 0) 1f else width.toFloat() / height

    /** The largest power of two that keeps the decoded image at least as big as the request. */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, requestedWidth: Int, requestedHeight: Int): Int
    {
        var inSampleSize = 1
        val height = options.outHeight
        val width = options.outWidth
        if (height > requestedHeight || width > requestedWidth)
        {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= requestedHeight && halfWidth / inSampleSize >= requestedWidth)
            {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    private fun String.withParameter(key: String, value: String): String =
        try
        {
            addQueryParameter(key, value)
        }
        catch (e: Exception)
        {
            Timber.w(e, "Could not add image parameter to '$this'")
            this
        }
}
