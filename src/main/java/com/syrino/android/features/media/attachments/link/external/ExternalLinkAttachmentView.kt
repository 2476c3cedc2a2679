package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/**
 * What the default and small embedded external (web) link views show.
 */
interface ExternalLinkAttachmentView : RemovableLinkAttachmentView {
    fun setTitle(text: String)
    fun setDescription(text: String)
    fun setImage(url: String)
    fun setFavicon(url: String, name: String)
    fun togglePlayIcon(show: Boolean)
    fun setActionButtonText(actionText: String?)

    /**
     * The play icon shows only for video links; the remove button only while editing is allowed.
     */
    fun setWithExternalLinkAttachment(model: ExternalLinkAttachmentModel) {
        val attachment = model.getExternalLinkAttachment()
        setTitle(attachment.title)
        setDescription(attachment.description)
        setImage(attachment.imageUrl)
        setFavicon(attachment.faviconUrl, attachment.faviconTitle)
        togglePlayIcon(attachment.isVideo)
        setActionButtonText(attachment.actionText)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
