package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.features.media.attachments.BaseAttachmentModel

class ExternalLinkAttachmentModel : BaseAttachmentModel<ExternalLinkAttachmentModel>() {

    /**
     * The cast throws if the attachment is not an ExternalLinkAttachment, so the model must hold
     * one before any component populates.
     */
    fun getExternalLinkAttachment(): ExternalLinkAttachment {
        return attachment as ExternalLinkAttachment
    }

    /**
     * A click handler set on the model wins; otherwise the read event is sent and the link opened.
     */
    fun openLink() {
        if (hasClickHandler()) {
            signalClick()
        } else {
            getExternalLinkAttachment().sendReadEventForEmbeddedLink()
            UrlUtil.handleUrl(getExternalLinkAttachment().url)
        }
    }
}
