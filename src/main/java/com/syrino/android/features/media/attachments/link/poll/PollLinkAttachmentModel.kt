package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

class PollLinkAttachmentModel : BaseAttachmentModel<PollLinkAttachmentModel>() {
    /**
     * Throws ClassCastException if the attachment is not a PollLinkAttachment.
     */
    val pollLinkAttachment: PollLinkAttachment
        get() = attachment as PollLinkAttachment

    /**
     * A link without a poll post (poll id -1) points at a website rather than a poll.
     */
    val isWebsite: Boolean
        get() = pollLinkAttachment.pollId == -1L

    /**
     * A click handler set on the model wins; otherwise the read event is sent and the URL opened.
     */
    fun openUrl() {
        if (hasClickHandler()) {
            signalClick()
        } else {
            pollLinkAttachment.sendReadEventForEmbeddedLink()
            UrlUtil.handleUrl(pollLinkAttachment.url)
        }
    }

    /**
     * A click handler set on the model wins; otherwise the read event is sent and the poll's post
     * opened.
     */
    fun showPoll() {
        if (hasClickHandler()) {
            signalClick()
        } else {
            pollLinkAttachment.sendReadEventForEmbeddedLink()
            ContentController.selectPostId(pollLinkAttachment.pollId).go()
        }
    }
}
