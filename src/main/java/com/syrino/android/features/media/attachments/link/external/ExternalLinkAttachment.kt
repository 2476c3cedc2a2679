/*
 * Holds the data for an external link preview and builds it from EmbeddedLinkData. The factory
 * copies the fields across and turns the media-type string into the integer type that the isLink,
 * isVideo and isImage flags read.
 */
package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

class ExternalLinkAttachment : BaseLinkAttachment() {
    // 0 = link, 1 = video, 2 = image
    var type = 4
    var imageUrl = String.empty()

    var description = String.empty()

    var faviconUrl = String.empty()

    var faviconTitle = String.empty()

    var actionText: String? = null

    /**
     * Each flag tests one type value, so at most one of the three is true; the default type of 4,
     * used by the constructor and by empty(), leaves all three false.
     */
    val isLink: Boolean get() = type == 0
    val isVideo: Boolean get() = type == 1
    val isImage: Boolean get() = type == 2

    companion object {
        /**
         * Copies each field one to one, except that providerName is stored as faviconTitle.
         */
        fun create(embeddedLinkData: EmbeddedLinkData): ExternalLinkAttachment {
            return ExternalLinkAttachment().apply {
                linkId = embeddedLinkData.id
                imageUrl = embeddedLinkData.imageUrl
                title = embeddedLinkData.title
                description = embeddedLinkData.description
                faviconUrl = embeddedLinkData.faviconUrl
                faviconTitle = embeddedLinkData.providerName
                url = embeddedLinkData.url
                actionText = embeddedLinkData.actionText
                // Example: a mediaType of "photo" gives 2, so isImage is true, and "video" gives
                // 1; any other string falls to 0, a plain link.
                type = when (embeddedLinkData.mediaType) {
                    "photo" -> 2
                    "video" -> 1
                    else -> 0
                }
            }
        }

        fun empty(): ExternalLinkAttachment = ExternalLinkAttachment()
    }

}
