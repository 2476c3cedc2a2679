/*
 * Holds the data of a plan link attachment, either built from EmbeddedLinkData by create or left
 * at its defaults by empty.
 */
package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

class PlanLinkAttachment : BaseLinkAttachment() {

  companion object {
    fun empty(): PlanLinkAttachment = PlanLinkAttachment()

    fun create(embeddedLinkData: EmbeddedLinkData): PlanLinkAttachment {
      val linkAttachment = PlanLinkAttachment()

      linkAttachment.apply {
        linkId = embeddedLinkData.id
        title = embeddedLinkData.title
        imageUrl = embeddedLinkData.imageUrl
        url = embeddedLinkData.url

        // Bundle fields are copied only when a bundle is present. Otherwise bundleId stays -1,
        // price stays MNString.EMPTY and avatarUrls stays empty, while imageUrl is still copied.
        embeddedLinkData.bundle?.let {
          bundleId = it.id
          price = it.defaultPlan.buildPriceAmountWithIntervalText()
          avatarUrls = it.avatarUrls
        }
      }

      return linkAttachment
    }
  }

  var bundleId = -1L
  var imageUrl = String.empty()
  var price = MNString.EMPTY
  var avatarUrls = listOf<String>()
}
