/*
 * Holds the data for a link preview that points at content inside the app. It adds an image, a
 * description and a space tag to the base link fields. It can be built from EmbeddedLinkData or
 * from a Comment's embedded link, and any field not copied stays at its empty default.
 */
package com.syrino.android.features.media.attachments.link.internal

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

@StabilityInferred(parameters = 0)
class InternalLinkAttachment : BaseLinkAttachment() {

    var imageUrl = String.empty()
    var description = String.empty()
    var spaceTag = Tag.empty()

    companion object {
        fun empty(): InternalLinkAttachment = InternalLinkAttachment()

        fun create(embeddedLinkData: EmbeddedLinkData): InternalLinkAttachment = InternalLinkAttachment().apply {
            linkId = embeddedLinkData.id
            url = embeddedLinkData.url
            imageUrl = embeddedLinkData.imageUrl
            title = embeddedLinkData.title
            description = embeddedLinkData.description
            // The space tag is copied only when the link data carries a post; otherwise it stays
            // Tag.empty().
            embeddedLinkData.post?.let { spaceTag = it.spaceTag }
        }

        // Delegates to the EmbeddedLinkData overload using the comment's embedded link.
        fun create(comment: Comment): InternalLinkAttachment = create(comment.embeddedLink)
    }
}
