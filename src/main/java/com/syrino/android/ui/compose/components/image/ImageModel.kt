/*
 * Wraps a single image source for ImageComponent to render.
 */
package com.syrino.android.ui.compose.components.image

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.images.ImageSource

@Immutable
data class ImageModel(
    val image: ImageSource,
)
