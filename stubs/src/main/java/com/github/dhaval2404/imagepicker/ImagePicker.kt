// Stand-in for the dhaval2404 ImagePicker (com.github.dhaval2404:imagepicker, JitPack, not served here):
// the builder hands the pick to the system camera or document picker under the picker's request code
// (2404); the chosen crop ratio and size limit are kept, but no cropping or compressing is done here.
package com.github.dhaval2404.imagepicker

import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.Fragment

class ImagePicker {
    class Builder internal constructor(private val fragment: Fragment) {
        private var cameraOnly = false
        private var mimeTypes: Array<String> = emptyArray()
        private var cropX = 0f
        private var cropY = 0f
        private var maxSizeKb = 0

        fun cameraOnly(): Builder = apply { cameraOnly = true }

        fun galleryOnly(): Builder = apply { cameraOnly = false }

        fun galleryMimeTypes(mimeTypes: Array<String>): Builder = apply { this.mimeTypes = mimeTypes }

        fun crop(x: Float, y: Float): Builder = apply {
            cropX = x
            cropY = y
        }

        fun compress(maxSize: Int): Builder = apply { maxSizeKb = maxSize }

        fun start() {
            val intent = if (cameraOnly) {
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            } else {
                Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(if (mimeTypes.size == 1) mimeTypes[0] else "image/*")
                    .apply { if (mimeTypes.isNotEmpty()) putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes) }
            }
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    companion object {
        const val REQUEST_CODE = 2404

        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment)
    }
}
