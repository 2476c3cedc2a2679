package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/**
 * The cast in planLinkAttachment fails with a ClassCastException unless the attachment set on this
 * model is a PlanLinkAttachment.
 */
class PlanLinkAttachmentModel : BaseAttachmentModel<PlanLinkAttachmentModel>() {

  val planLinkAttachment: PlanLinkAttachment
    get() = attachment as PlanLinkAttachment

  /**
   * A click handler set on the model wins; otherwise the read event is sent and the plan link
   * opened.
   */
  fun handleClickListener() {
    if (hasClickHandler()) {
      signalClick()
    } else {
      planLinkAttachment.sendReadEventForEmbeddedLink()
      UrlUtil.handleUrl(planLinkAttachment.url)
    }
  }
}
