/*
 * Holds either a bitmap or a file path, never both, because each setter clears the other.
 * hasBitmap relies on BitmapUtil.isSafeToUse, and hasFilePath treats blank text as absent.
 */
package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class CameraPreviewModel: BaseComponentModel<CameraPreviewModel>() {
    var bitmap: Bitmap? = null
        private set

    fun hasBitmap(): Boolean = BitmapUtil.isSafeToUse(bitmap)

    var filePath: String = ""
        private set

    fun hasFilePath(): Boolean = filePath.isNotBlank()

    fun setBitmap(bm: Bitmap) = apply {
        bitmap = bm
        clearFilePath()
    }
    fun clearBitmap() = apply {  bitmap = null }

    fun setFilePath(path: String) = apply {
        filePath = path
        clearBitmap()
    }
    fun clearFilePath() = apply { filePath = "" }
}
