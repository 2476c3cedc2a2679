/*
 * Chainable holder for the image URL and video flag that ImageBoxComponent reads, with each setter
 * returning the same instance.
 */
package com.syrino.android.ui.components

import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ImageBoxModel : BaseComponentModel<ImageBoxModel>()
{
    /**
     * Only null counts as absent here. Because setImageUrl takes a non-null String, the URL cannot
     * be cleared once it has been set.
     */
    fun hasImage() = _imageUrl.isNotNull()
    val imageUrl get() = _imageUrl
    val isVideo get() = _isVideo

    private var _imageUrl: String? = null
    private var _isVideo = false

    fun setImageUrl(imageUrl: String): ImageBoxModel
    {
        _imageUrl = imageUrl
        return this
    }

    fun setIsVideo(isVideo: Boolean) : ImageBoxModel
    {
        _isVideo = isVideo
        return this
    }
}
