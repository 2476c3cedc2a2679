@file:JvmName("BitmapUtilKt")

package com.syrino.android.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.media.ExifInterface
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import androidx.annotation.FloatRange

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.presenters.utils.MathUtil

import timber.log.Timber

/**
 * A null bitmap yields null here, which is not false, so it counts as unsafe.
 */
fun Bitmap?.isSafeToUse() = this?.isRecycled == false

@JvmOverloads
fun Bitmap?.blur(
    context: Context,
    @FloatRange(from = 0.0, to = 25.0) radius: Float = 25f): Bitmap? {
  this ?: return null
  if (isRecycled) return null

  // The blur intrinsic works on ARGB_8888, so other configs are first copied into a mutable
  // ARGB_8888 bitmap.
  val blurryBitmap =
      if (config == Bitmap.Config.ARGB_8888) { this } else {
          copy(Bitmap.Config.ARGB_8888, true)
      }

  val renderscript = RenderScript.create(context)
  val output = Bitmap.createBitmap(width, height, blurryBitmap.config!!)
  val androidInput = Allocation.createFromBitmap(
      renderscript,
      blurryBitmap,
      Allocation.MipmapControl.MIPMAP_NONE,
      Allocation.USAGE_SCRIPT)

  val androidOutput = Allocation.createTyped(renderscript, androidInput.type)

  val blur = ScriptIntrinsicBlur.create(renderscript, androidOutput.element)
  with(blur) {
      setRadius(radius)
      setInput(androidInput)
      forEach(androidOutput)
  }

  androidOutput.copyTo(output)

  // The RenderScript context is destroyed before returning; the copied output bitmap is returned.
  renderscript.destroy()

  return output
}

@JvmOverloads
fun Bitmap?.getAspectRatio(clampToLimits: Boolean = true): Float {
  // Float.MIN_VALUE is the smallest positive float, not a negative sentinel, so callers must treat
  // it as "no ratio".
  if (!isSafeToUse()) return Float.MIN_VALUE

  // For example, a 1920x1080 bitmap gives 1.777..., before clamping to the configured cropping
  // limits.
  val aspectRatio = this!!.width.toFloat() / height.toFloat()
  return if (clampToLimits) {
    MathUtil.clamp(
        aspectRatio,
        AppConfig.getMinimumImageCroppingAspectRatio(),
        AppConfig.getMaximumImageCroppingAspectRatio())
  } else {
    aspectRatio
  }
}

// Returns the bitmap rotated and/or flipped according to the given EXIF orientation value.
@JvmOverloads
fun Bitmap?.rotate(orientation: Int = ExifInterface.ORIENTATION_ROTATE_90,
                   recycleOriginal: Boolean = true): Bitmap? {
  if (!isSafeToUse()) return null

  val matrix = Matrix()

  when (orientation) {
    // Normal orientation returns the same instance, and the original is not recycled even when
    // recycleOriginal is true.
    ExifInterface.ORIENTATION_NORMAL -> return this
    ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
    ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
    ExifInterface.ORIENTATION_TRANSPOSE -> {
      matrix.setRotate(90f)
      matrix.postScale(-1f, 1f)
    }
    ExifInterface.ORIENTATION_TRANSVERSE -> {
      matrix.setRotate(-90f)
      matrix.postScale(-1f, 1f)
    }
    ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
      // A 180 degree rotation followed by a horizontal mirror is the same as a vertical flip.
      matrix.setRotate(180f)
      matrix.postScale(-1f, 1f)
    }
    else -> {
      Timber.w("Unknown orientation provided: $orientation")
      return this
    }
  }

  // Filtering is enabled so rotated pixels are interpolated.
  return Bitmap.createBitmap(
      this!!,
      0,
      0,
      width,
      height,
      matrix,
      true).also {
    // The original is recycled only after the new bitmap has been created, because creation reads
    // from it.
    if (recycleOriginal) {
      recycle()
    }
  }
}

/**
 * Scale bitmap according to the provided sizes, while preserving the initial aspect ratio.
 * If the bitmap is smaller than the provided sizes, the original bitmap is returned.
 *
 * @receiver The bitmap to be scaled
 * @param maxWidth The maximum width the resulted bitmap should have
 * @param maxHeight The maximum height the resulted bitmap should have
 * @param recycleOriginal Flag indicating if the original bitmap should be recycled
 * @return The scaled bitmap or the original bitmap if the sizes are smaller than the provided ones
 */
@JvmOverloads
fun Bitmap?.scale(
    maxWidth: Int = Config.screenWidth,
    maxHeight: Int = Config.screenHeight,
    recycleOriginal: Boolean = true
): Bitmap? {
  if (!isSafeToUse()) return null

  //If the bitmap is smaller than the max sizes, the current bitmap is returned.
  if (this!!.width <= maxWidth && height <= maxHeight) return this

  //Calculate the actual ratio which should be used when scaling the image
  val scaleRatio = minOf(
      maxWidth / width.toFloat(),
      maxHeight / height.toFloat()
  )

  return Bitmap.createScaledBitmap(
      this,
      (width * scaleRatio).toInt(),
      (height * scaleRatio).toInt(),
      false
  ).also {
    if (recycleOriginal) {
      recycle()
    }
  }
}

/**
 * Resize the bitmap to the size set by newWidth and newHeight,
 * cropping from the center of the original bitmap if needed.
 * If needed, the method also scale the given bitmap, while preserving the aspect ratio.
 *
 * @receiver The bitmap which should be cropped
 * @param newWidth Width of the resulted bitmap
 * @param newHeight Height of the resulted bitmap
 * @param recycleOriginal Flag indicating if the original bitmap should be recycled
 * @return The cropped bitmap or the original bitmap if its configuration is null
 */
@JvmOverloads
fun Bitmap?.scaleCenterCrop(
    newWidth: Int = Config.screenWidth,
    newHeight: Int = Config.screenHeight,
    recycleOriginal: Boolean = true
): Bitmap? {
  if (!isSafeToUse()) return null

  if (this?.config == null) {
    Timber.d("Bitmap configuration was null. Can't perform center crop.")
    return this
  }

  // Uses the larger ratio so the target is fully covered and the overflow is cropped. For example,
  // 400x200 into 100x100 gives max(0.25, 0.5) = 0.5, which makes 200x100 drawn at offsetX -50.
  val scale =
      maxOf(newWidth / this!!.width.toFloat(), newHeight / height.toFloat())

  val scaledWidth = scale * width
  val scaledHeight = scale * height
  val offsetX = (newWidth - scaledWidth) / 2
  val offsetY = (newHeight - scaledHeight) / 2
  val targetRect = RectF(offsetX, offsetY, scaledWidth + offsetX, scaledHeight + offsetY)
  val scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, config!!)
  val canvas = Canvas(scaledBitmap)

  canvas.drawBitmap(this, null, targetRect, null)

  return scaledBitmap.also {
    if (recycleOriginal) {
      recycle()
    }
  }
}
