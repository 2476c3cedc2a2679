/*
 * Renders the compact form of an internal link attachment: a thumbnail, title, description, tag
 * badge and remove button. Each InternalLinkAttachmentView setter writes straight into the
 * inflated binding. Callers supply the content and the remove behaviour, and the view keeps no
 * state besides the binding.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedInternalLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

class InternalLinkAttachmentSmallView : ConstraintLayout, InternalLinkAttachmentView {

  /**
   * Declared before the init block, so the layout is inflated into this view and bound before init
   * touches the thumbnail.
   */
  private val b = EmbeddedInternalLinkSmallViewLayoutBinding.bind(View.inflate(context, R.layout.embedded_internal_link_small_view_layout, this))

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
  ) : super(context, attrs, defStyleAttr)

  init {
    b.linkThumbnail.rounding = CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius)
  }

  override fun setBadge(tag: Tag) {
    b.linkBadge.badgeModel = BadgeModel.createEmbeddedLinkTag(tag, 0, 1)
  }

  override fun setDescription(text: String) {
    b.linkDescription.text = text
  }

  override fun setImage(url: String) {
    b.linkThumbnail.loadThumbnail(url)
  }

  /**
   * Each call replaces the button's earlier listener, and with a null onClose a click does
   * nothing.
   */
  override fun setOnRemoveListener(onClose: MNAction?) {
    b.linkRemoveButton.setOnClickListener { onClose?.run() }
  }

  override fun setTitle(text: String) {
    b.linkTitle.text = text
  }

  override fun toggleRemoveLink(show: Boolean) {
    b.linkRemoveButton.visible(show)
  }
}
