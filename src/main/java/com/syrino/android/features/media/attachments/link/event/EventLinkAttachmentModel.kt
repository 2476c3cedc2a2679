package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.features.media.attachments.BaseAttachmentModel

class EventLinkAttachmentModel
    : BaseAttachmentModel<EventLinkAttachmentModel>()
{
    // Casts on each read; throws if the attachment set on the model is not an EventLinkAttachment.
    val eventLinkAttachment: EventLinkAttachment
        get() = attachment as EventLinkAttachment
}
