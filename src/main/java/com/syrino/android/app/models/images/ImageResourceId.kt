/*
 * Wraps a drawable resource id and its content description as an ImageSource that Compose can
 * treat as stable.
 */
package com.syrino.android.app.models.images

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString

@Immutable
data class ImageResourceId(
    @DrawableRes val imageResourceId: Int,
    override val contentDescription: MNString,
) : ImageSource
