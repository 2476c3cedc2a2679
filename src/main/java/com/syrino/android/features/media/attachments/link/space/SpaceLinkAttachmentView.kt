package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/**
 * What the default and small embedded space link views show.
 */
interface SpaceLinkAttachmentView : RemovableLinkAttachmentView {
    fun setImage(url: String)
    fun setTitle(text: String)
    fun setDescription(text: String)
    fun setActionButtonText(actionText: String?)
    fun setAvatar(avatarUrl: String)
}
