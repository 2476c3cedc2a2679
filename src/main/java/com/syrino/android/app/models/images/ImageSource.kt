package com.syrino.android.app.models.images

import com.syrino.android.app.models.strings.MNString

/**
 * Something an image component can draw, with the text read out for it by accessibility services.
 */
sealed interface ImageSource {
    val contentDescription: MNString
}
