package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

/**
 * An embedded link to a space: its image, title, description, call to action and the space avatar.
 */
class SpaceLinkAttachment : BaseLinkAttachment() {

    companion object {
        fun empty(): SpaceLinkAttachment = SpaceLinkAttachment()

        fun create(embeddedLinkData: EmbeddedLinkData): SpaceLinkAttachment {
            return SpaceLinkAttachment().apply {
                linkId = embeddedLinkData.id
                title = embeddedLinkData.title
                imageUrl = embeddedLinkData.imageUrl
                url = embeddedLinkData.url
                description = embeddedLinkData.description
                actionText = embeddedLinkData.actionText

                // Without a space the avatar stays empty.
                embeddedLinkData.space?.let {
                    avatarUrl = it.avatarImageUrl
                }
            }
        }
    }

    var imageUrl = String.empty()
    var description = String.empty()
    /**
     * Null when the link names no call to action; the action button then keeps its own text.
     */
    var actionText: String? = null
    var avatarUrl = String.empty()
}
