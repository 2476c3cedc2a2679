package com.syrino.android.features.media.attachments

/**
 * Something that can carry an attachment (a draft, a comment, a resolved link) and turn it into
 * the attachment model the media composite shows.
 */
interface Embeddable
{
    val hasAttachment: Boolean

    fun toAttachment(): BaseAttachment
}
