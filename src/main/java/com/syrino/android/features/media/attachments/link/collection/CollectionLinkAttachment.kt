/*
 * Builds collection link attachments from embedded link data, or builds blank ones.
 */
package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

class CollectionLinkAttachment : BaseLinkAttachment() {
    var collectionId = -1L
    var avatarUrls = listOf<String>()

    companion object {
        fun create(embeddedLinkData: EmbeddedLinkData): CollectionLinkAttachment {
            return CollectionLinkAttachment().apply {
                linkId = embeddedLinkData.id
                url = embeddedLinkData.url

                // Title, collection id and avatars are copied only when spacesCollection is
                // present. Otherwise they keep their defaults: an empty title, a -1L id and no
                // avatars.
                embeddedLinkData.spacesCollection?.let {
                    title = it.name
                    collectionId = it.id
                    avatarUrls = it.avatarUrls
                }
            }
        }

        // Every field keeps its default value.
        fun empty(): CollectionLinkAttachment {
            return CollectionLinkAttachment()
        }
    }
}
