package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.features.media.attachments.BaseAttachmentModel

class PollLinkAttachmentModel : BaseAttachmentModel<PollLinkAttachmentModel>() {
    /**
     * Throws ClassCastException if the attachment is not a PollLinkAttachment.
     */
    val pollLinkAttachment: PollLinkAttachment
        get() = attachment as PollLinkAttachment
}
