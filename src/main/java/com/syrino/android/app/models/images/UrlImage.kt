/*
 * Describes an image loaded from a URL, with FIT scaling and HD aspect ratio by default, an
 * optional placeholder, and optional success and error callbacks.
 */
package com.syrino.android.app.models.images

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/**
 * Data-class equality includes the callback lambdas, which compare by identity.
 */
@Immutable
data class UrlImage(
    val imageUrl: String,
    val scaleType: ImageScale = ImageScale.FIT,
    val aspectRatio: AspectRatio = AspectRatio.HD,
    val placeholder: ImageSource? = null,
    val onSuccess: (() -> Unit)? = null,
    val onError: ((Throwable) -> Unit)? = null,
    override val contentDescription: MNString,
) : ImageSource
