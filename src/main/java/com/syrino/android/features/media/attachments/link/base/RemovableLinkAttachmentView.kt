package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.app.callbacks.MNAction

/**
 * An embedded link view that can carry a remove button, shown while the link is being edited.
 */
interface RemovableLinkAttachmentView {
    fun setOnRemoveListener(onClose: MNAction?)
    fun toggleRemoveLink(show: Boolean)
}
