package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.features.media.attachments.BaseAttachmentModel

class EventLinkAttachmentModel
    : BaseAttachmentModel<EventLinkAttachmentModel>()
{
    // Casts on each read; throws if the attachment set on the model is not an EventLinkAttachment.
    val eventLinkAttachment: EventLinkAttachment
        get() = attachment as EventLinkAttachment

    /**
     * A click handler set on the model wins; otherwise the read event is sent and the event link
     * opened.
     */
    fun handleClickListener() {
        if (hasClickHandler()) {
            signalClick()
        } else {
            eventLinkAttachment.sendReadEventForEmbeddedLink()
            UrlUtil.handleUrl(eventLinkAttachment.url)
        }
    }
}
