/*
 * Holds the camera setup (result mode, picture or video mode, front or rear camera) and the latest
 * captured result, which CameraComponent writes after a picture. Most methods return the model for
 * chaining. setCameraMode and setResultMode keep video mode paired with FILE results whatever
 * order they are called in. Each result mode has its own field, and a capture in one mode does not
 * clear the others.
 */
package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import androidx.annotation.IntDef
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.features.media.AssetUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import timber.log.Timber

class CameraModel : BaseComponentModel<CameraModel>()
{
    /**
     * Defaults: BITMAP results, picture mode, front camera.
     */
    @ResultMode
    var resultMode = ResultMode.BITMAP
        private set

    @CameraMode
    var cameraMode = CameraMode.PICTURE
        private set

    @Camera
    var camera = Camera.FRONT
        private set

    //-----------------------------------------
    // Results
    //-----------------------------------------

    var filePath: String = ""
        private set
    /**
     * Starts as a zero-length array, so it is never null before the first RAW capture.
     */
    var rawData: ByteArray = ByteArray(0)
        private set
    /**
     * Null until a BITMAP capture decodes a bitmap, and again after clearBitmap().
     */
    var bitmap: Bitmap? = null
        private set

    val isFrontCamera get() = camera == Camera.FRONT
    val isRearCamera get() = camera == Camera.REAR

    val isPictureMode get() = cameraMode == CameraMode.PICTURE
    val isVideoMode get() = cameraMode == CameraMode.VIDEO

    //-------------------------------------------------------------------------
    // Public Methods: Fluent API
    //-------------------------------------------------------------------------

    fun clearBitmap() = with(this) {
        bitmap = null
        return@with this
    }

    /**
     * Toggles without checking device support; CameraComponent's populate swaps back if the device
     * reports the new side missing. A value that is neither FRONT nor REAR is left unchanged.
     */
    fun flipCamera() = with(this) {
        when (camera)
        {
            Camera.FRONT -> camera = Camera.REAR
            Camera.REAR -> camera = Camera.FRONT
        }

        return@with this
    }

    fun generateFilePath() = with(this) {
        filePath = AssetUtil.getPhotoStoragePath()
        return@with this
    }

    /**
     * Returns BitmapUtil's verdict on the stored bitmap, which may be null.
     */
    fun hasBitmap() = with(this) {
        return@with BitmapUtil.isSafeToUse(bitmap)
    }

    fun setBitmap(bm: Bitmap) = with(this) {
        bitmap = bm
        return@with this
    }

    /**
     * Stores any Int; a value that is neither FRONT nor REAR makes isFrontCamera and isRearCamera
     * both false.
     */
    fun setCamera(selection: Int) = with(this) {
        camera = selection
        return@with this
    }

    /**
     * Entering video forces FILE; leaving it does not restore the earlier mode. Example:
     * setResultMode(RAW), then setCameraMode(VIDEO) gives FILE, and a later setCameraMode(PICTURE)
     * still leaves FILE.
     */
    fun setCameraMode(mode: Int) = with(this) {
        cameraMode = mode

        if (isVideoMode)
            resultMode = ResultMode.FILE

        return@with this
    }

    fun setFilePath(path: String) = with(this) {
        filePath = path
        return@with this
    }

    fun setRawData(bytes: ByteArray) = with(this) {
        rawData = bytes
        return@with this
    }

    /**
     * The requested mode is stored first and then replaced with FILE, with a warning, while in
     * video mode.
     */
    fun setResultMode(mode: Int) = with(this) {
        resultMode = mode

        if (isVideoMode)
        {
            Timber.w("Camera is in VIDEO Mode. Forcing Result Mode to FILE.")
            resultMode = ResultMode.FILE
        }

        return@with this
    }

    //-------------------------------------------------------------------------
    // Annotations
    //-------------------------------------------------------------------------

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [CameraMode.PICTURE, CameraMode.VIDEO])
    annotation class CameraMode
    {
        companion object
        {
            const val PICTURE = 0
            const val VIDEO = 1
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [ResultMode.BITMAP, ResultMode.FILE, ResultMode.RAW])
    annotation class ResultMode
    {
        companion object
        {
            const val BITMAP = 0
            const val FILE = 1
            const val RAW = 2
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [Camera.FRONT, Camera.REAR])
    annotation class Camera
    {
        companion object
        {
            const val FRONT = 0
            const val REAR = 1
        }
    }
}
