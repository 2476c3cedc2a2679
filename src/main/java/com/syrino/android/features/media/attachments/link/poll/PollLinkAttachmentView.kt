package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/**
 * What the default and small embedded poll link views show.
 */
interface PollLinkAttachmentView : RemovableLinkAttachmentView {
    fun setBackgroundColor(spaceTag: Tag)
    fun setBadge(tag: Tag)
    fun setQuestion(text: String)

    /**
     * The poll's title is its question; the remove button shows only while editing is allowed.
     */
    fun setWithPollLinkAttachment(model: PollLinkAttachmentModel) {
        val attachment = model.pollLinkAttachment
        setBackgroundColor(attachment.spaceTag)
        setBadge(attachment.spaceTag)
        setQuestion(attachment.title)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
