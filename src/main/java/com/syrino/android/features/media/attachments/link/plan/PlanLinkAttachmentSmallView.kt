/*
 * Shows a compact embedded plan link: a thumbnail rounded on its left corners, a title, a price, a
 * row of tiny avatars and a remove button. The binding is created during construction, so the init
 * block can style the avatar stack and thumbnail before any setter runs. Callers then fill the
 * content through the PlanLinkAttachmentView setters in any order.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedPlanLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.ui.views.StackedAvatarView

class PlanLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), PlanLinkAttachmentView {

    /**
     * With this view passed as the root, inflate attaches the layout's children to it and returns
     * it, and bind finds those children there.
     */
    private val binding =
        EmbeddedPlanLinkSmallViewLayoutBinding.bind(
            inflate(
                context,
                R.layout.embedded_plan_link_small_view_layout,
                this
            )
        )

    init {
        binding.linkAvatars.setSize(StackedAvatarView.Size.TINY)
        binding.linkAvatars.layout = StackedAvatarView.Layout.HORIZONTAL
        binding.linkAvatars.spacing = StackedAvatarView.Spacing.LOOSE

        binding.linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius))
    }

    override fun setAvatars(avatarUrls: List<String>) {
        // Each URL gets the white border style; an empty list gives an empty list to the stack.
        val list = avatarUrls.map {
            AvatarUrlItem(it, StackedAvatarView.BorderStyle.WHITE)
        }

        binding.linkAvatars.setAvatars(list)
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null action still installs a listener that does nothing when tapped, and each call
        // replaces the earlier listener.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setPrice(price: MNString) {
        binding.linkPrice.setText(price)
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }
}
