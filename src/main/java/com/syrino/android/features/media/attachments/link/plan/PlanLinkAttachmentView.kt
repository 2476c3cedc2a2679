package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/**
 * What the default and small embedded plan link views show.
 */
interface PlanLinkAttachmentView : RemovableLinkAttachmentView {
    fun setAvatars(avatarUrls: List<String>)
    fun setImage(url: String)
    fun setPrice(price: MNString)
    fun setTitle(text: String)

    /**
     * The remove button shows only while the model allows editing.
     */
    fun setWithPlanLinkAttachment(model: PlanLinkAttachmentModel) {
        val attachment = model.planLinkAttachment
        setAvatars(attachment.avatarUrls)
        setImage(attachment.imageUrl)
        setPrice(attachment.price)
        setTitle(attachment.title)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
