/*
 * Holds the Gif shown by a picker cell and its load flags, and exposes the preview and original
 * sizes, ratios and URLs taken from gif.gifData. Each derived value is a getter, so assigning a
 * new gif changes them at once, while the two flags keep their values.
 */
package com.syrino.android.ui.components

import com.syrino.android.features.content.gifs.data.Gif
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class GifPickerItemModel : BaseComponentModel<GifPickerItemModel>() {
    var gif: Gif = Gif.empty()
    var isGifLoaded: Boolean = false
    var failedToLoad: Boolean = false

    val previewWidth: Int get() = gif.gifData.previewWidth
    val previewHeight: Int get() = gif.gifData.previewHeight
    /**
     * Recomputed on every read from the current preview size through ImgUtil.
     */
    val previewAspectRatio: Float get() = ImgUtil.calculateAspectRatio(previewWidth, previewHeight)
    val originalWidth: Int get() = gif.gifData.originalWidth
    val originalHeight: Int get() = gif.gifData.originalHeight
    val originalAspectRatio: Float get() = ImgUtil.calculateAspectRatio(originalWidth, originalHeight)
    val previewUrl: String get() = gif.gifData.previewUrl
    val originalUrl: String get() = gif.gifData.originalUrl
}
