/*
 * Holds the values an event link preview shows and builds them from embedded link data. The id,
 * title, image and URL always come from the link. The event id and tag come from its post, and the
 * date and timezone flag only when that post is event data.
 */
package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment
import java.time.ZonedDateTime

class EventLinkAttachment : BaseLinkAttachment() {
    /**
     * Stays -1 when the embedded link has no post.
     */
    var eventId: Long = -1
    var imageUrl: String = String.empty()
    /**
     * Defaults to the moment the object is created; it is replaced only when the post converts to
     * an Event.
     */
    var dateTime: ZonedDateTime = ZonedDateTime.now()
    var shouldShowTimezone = true
    var spaceTag: Tag = Tag.empty()

    companion object {
        fun create(embeddedLinkData: EmbeddedLinkData): EventLinkAttachment {
            val link = EventLinkAttachment()
            link.linkId = embeddedLinkData.id
            link.title = embeddedLinkData.title
            link.imageUrl = embeddedLinkData.imageUrl
            link.url = embeddedLinkData.url

            embeddedLinkData.post?.let {
                link.eventId = it.id
                link.spaceTag = it.spaceTag

                // A post that is not EventData still sets eventId and spaceTag, but dateTime and
                // shouldShowTimezone keep their defaults.
                val eventData: EventData? = it as? EventData
                val event = eventData?.let { data -> Event(data) }
                if (event != null) {
                    link.dateTime = event.eventStart
                    link.shouldShowTimezone = event.shouldShowTimezone()
                }
            }

            return link
        }

        fun empty(): EventLinkAttachment = EventLinkAttachment()
    }
}
