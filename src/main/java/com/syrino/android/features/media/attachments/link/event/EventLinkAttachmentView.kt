package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView
import java.time.ZonedDateTime

/**
 * What the default and small embedded event link views show.
 */
interface EventLinkAttachmentView : RemovableLinkAttachmentView {
    fun setImage(url: String)
    fun setTitle(text: String)
    fun setDate(dateTime: ZonedDateTime, shouldShowTimezoneAbbr: Boolean)
    fun setBadge(tag: Tag)

    /**
     * The remove button shows only while the model allows editing.
     */
    fun setWithEventLinkAttachment(model: EventLinkAttachmentModel) {
        val attachment = model.eventLinkAttachment
        setImage(attachment.imageUrl)
        setTitle(attachment.title)
        setDate(attachment.dateTime, attachment.shouldShowTimezone)
        setBadge(attachment.spaceTag)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
