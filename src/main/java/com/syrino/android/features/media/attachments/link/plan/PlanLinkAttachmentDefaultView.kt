/*
 * Renders the full-size plan link card: a top-rounded thumbnail, title, price, stacked avatars, a
 * see-plan button and a remove button. The init block sets the look once. The
 * PlanLinkAttachmentView setters then write content into the inflated binding without keeping
 * state of their own.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedPlanLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.views.StackedAvatarView

class PlanLinkAttachmentDefaultView : ConstraintLayout, PlanLinkAttachmentView {

  /**
   * Declared before init, so the binding exists when init configures its views.
   */
  private val b = EmbeddedPlanLinkViewLayoutBinding.bind(View.inflate(context, R.layout.embedded_plan_link_view_layout, this))

  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

  init {
    b.linkThumbnail.rounding = CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius)

    // The button theme is read from the current network once, when the view is built.
    b.linkButton.setButtonModel(ButtonViewModel.asFill(
      MNString.fromStringRes(R.string.see_plan),
      ButtonViewModel.ButtonSize.TINY,
      Network.current().theme
    ))

    b.linkAvatars.apply {
      setSize(StackedAvatarView.Size.SMALL)
      layout = StackedAvatarView.Layout.HORIZONTAL
      spacing = StackedAvatarView.Spacing.LOOSE
    }

    b.linkTitle.ellipsize = TextUtils.TruncateAt.END
  }

  override fun setAvatars(avatarUrls: List<String>) {
    // Each url becomes one avatar item with a white border, and an empty list is passed on as an
    // empty list.
    b.linkAvatars.setAvatars(avatarUrls.map { AvatarUrlItem(it, StackedAvatarView.BorderStyle.WHITE) })
  }

  override fun setImage(url: String) {
    b.linkThumbnail.loadThumbnail(url)
  }

  override fun setOnRemoveListener(onClose: MNAction?) {
    // Replaces any earlier listener, and a null onClose leaves the button doing nothing on click.
    b.linkRemoveButton.setOnClickListener { onClose?.run() }
  }

  override fun setPrice(price: MNString) {
    b.linkPrice.setText(price)
  }

  override fun setTitle(text: String) {
    b.linkTitle.text = text
  }

  override fun toggleRemoveLink(show: Boolean) {
    b.linkRemoveButton.visible(show)
  }
}
