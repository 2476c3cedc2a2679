/*
 * Passes a link tapped in a CustomTextView to an optional callback, else to UrlUtil with its URL.
 */
package com.syrino.android.ui.compose.components.text

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.views.CustomTextView

class LinkClickConsumer(
    val linkCallback: ((LinkInfo) -> Unit)?
): MNBiConsumer<CustomTextView, LinkInfo> {
    override fun accept(textView: CustomTextView, linkInfo: LinkInfo) {
        // invoke returns Unit, never null, so the URL fallback runs only when no callback is set.
        linkCallback?.invoke(linkInfo) ?: UrlUtil.handleUrl(linkInfo.url)
    }
}
