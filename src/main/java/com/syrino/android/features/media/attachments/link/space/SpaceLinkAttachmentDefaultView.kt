/*
 * Full-size embedded space link card implementing SpaceLinkAttachmentView.
 * SpaceLinkAttachmentModel.populate calls each setter with the attachment's fields. The card shows
 * a thumbnail above the title, description, action button and space avatar, plus a remove button
 * for editing.
 */
package com.syrino.android.features.media.attachments.link.space

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.EmbeddedSpaceLinkViewLayoutBinding
import com.syrino.android.extensions.visible

class SpaceLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SpaceLinkAttachmentView {

    /**
     * Inflates the layout into this view, then binds the returned root.
     */
    private val binding = EmbeddedSpaceLinkViewLayoutBinding.bind(inflate(context, R.layout.embedded_space_link_view_layout, this))

    init {
        // Only the top corners are rounded; the text area below the image closes the card.
        binding.linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius))
    }

    /**
     * Loads with no placeholder colour.
     */
    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setDescription(text: String) {
        binding.linkDescription.text = text
    }

    override fun setActionButtonText(actionText: String?) {
        // Without an action text the button keeps the text from its layout.
        actionText?.let { binding.actionButton.setText(it) }
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    /**
     * Each call replaces the earlier listener. With a null action a tap does nothing.
     */
    override fun setOnRemoveListener(onClose: MNAction?) {
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    /**
     * Receives an empty string when the link has no space.
     */
    override fun setAvatar(avatarUrl: String) {
        binding.linkAvatar.setAvatarUrl(avatarUrl)
    }
}
