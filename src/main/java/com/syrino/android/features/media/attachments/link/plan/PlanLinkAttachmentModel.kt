package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.features.media.attachments.BaseAttachmentModel

/**
 * The cast in planLinkAttachment fails with a ClassCastException unless the attachment set on this
 * model is a PlanLinkAttachment.
 */
class PlanLinkAttachmentModel : BaseAttachmentModel<PlanLinkAttachmentModel>() {

  val planLinkAttachment: PlanLinkAttachment
    get() = attachment as PlanLinkAttachment
}
