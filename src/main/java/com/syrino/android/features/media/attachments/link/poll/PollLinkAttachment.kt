/*
 * Holds the data of an embedded poll link and copies it from EmbeddedLinkData in create. pollId
 * stays -1 unless the data carries a post, and the model reads -1 as a website link.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

class PollLinkAttachment : BaseLinkAttachment() {
    var pollId: Long = -1
    var imageUrl: String = String.empty()
    var spaceTag: Tag = Tag.empty()

    companion object {
        fun empty(): PollLinkAttachment = PollLinkAttachment()
        fun create(embeddedLinkData: EmbeddedLinkData): PollLinkAttachment {
            val pollLinkAttachment = PollLinkAttachment()
            pollLinkAttachment.apply {
                linkId = embeddedLinkData.id
                title = embeddedLinkData.title
                imageUrl = embeddedLinkData.imageUrl
                url = embeddedLinkData.url
                // Without a post, pollId and spaceTag keep their defaults of -1 and an empty tag.
                embeddedLinkData.post?.let {
                    pollId = it.id
                    spaceTag = it.spaceTag
                }
            }
            return pollLinkAttachment
        }

    }
}
