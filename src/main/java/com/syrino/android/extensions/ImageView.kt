package com.syrino.android.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.utils.RemoteAsset

/**
 * Loads the image at url into this view; placeholderRes shows while loading and when the load
 * fails (0 means none). onSuccess/onError run once the request ends.
 */
fun ImageView.load(
    url: String,
    @DrawableRes placeholderRes: Int = 0,
    onSuccess: MNAction? = null,
    onError: MNAction? = null,
) {
    RemoteAsset.asyncLoadImage(url, this, placeholderRes.takeIf { it != 0 }, onSuccess, onError)
}

/**
 * Same as load with a drawable resource, for a placeholder that is built in code.
 */
fun ImageView.load(
    url: String,
    placeholder: Drawable?,
    onSuccess: MNAction? = null,
    onError: MNAction? = null,
) {
    RemoteAsset.asyncLoadImage(url, this, placeholder, onSuccess, onError)
}
