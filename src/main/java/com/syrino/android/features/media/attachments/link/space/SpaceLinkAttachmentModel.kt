package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/**
 * The cast in spaceLinkAttachment fails with a ClassCastException unless the attachment set on
 * this model is a SpaceLinkAttachment.
 */
class SpaceLinkAttachmentModel : BaseAttachmentModel<SpaceLinkAttachmentModel>() {

    val spaceLinkAttachment: SpaceLinkAttachment
        get() = attachment as SpaceLinkAttachment

    /**
     * A click handler set on the model wins; otherwise the read event is sent and the space link
     * opened.
     */
    fun handleClickListener() {
        if (hasClickHandler()) {
            signalClick()
        } else {
            spaceLinkAttachment.sendReadEventForEmbeddedLink()
            UrlUtil.handleUrl(spaceLinkAttachment.url)
        }
    }

    /**
     * Fills a default or small space link view; the remove button shows only while editing is
     * allowed.
     */
    fun populate(view: SpaceLinkAttachmentView) {
        val attachment = spaceLinkAttachment
        view.setImage(attachment.imageUrl)
        view.setTitle(attachment.title)
        view.setDescription(attachment.description)
        view.setActionButtonText(attachment.actionText)
        view.setAvatar(attachment.avatarUrl)
        view.setOnRemoveListener(onRemoveAttachment)
        view.toggleRemoveLink(allowEdit)
    }
}
