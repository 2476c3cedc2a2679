package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/**
 * What the default and small embedded internal (in-app content) link views show.
 */
interface InternalLinkAttachmentView : RemovableLinkAttachmentView {
    fun setBadge(tag: Tag)
    fun setTitle(text: String)
    fun setDescription(text: String)
    fun setImage(url: String)

    /**
     * The remove button shows only while the model allows editing.
     */
    fun setWithInternalLinkAttachment(model: InternalLinkAttachmentModel) {
        val attachment = model.internalLinkAttachment
        setBadge(attachment.spaceTag)
        setTitle(attachment.title)
        setDescription(attachment.description)
        setImage(attachment.imageUrl)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
