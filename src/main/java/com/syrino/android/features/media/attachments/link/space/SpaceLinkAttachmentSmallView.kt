/*
 * A compact link preview that inflates its own layout and fills it through the
 * SpaceLinkAttachmentView setters: thumbnail, title, avatar and a remove button. Description and
 * action text are accepted but ignored. Thumbnail rounding is set once during construction.
 */
package com.syrino.android.features.media.attachments.link.space

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.EmbeddedSpaceLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible

class SpaceLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SpaceLinkAttachmentView {

    /**
     * View.inflate with this as root attaches the layout to this view and returns it, so bind
     * resolves the child views from this view's hierarchy.
     */
    private val binding = EmbeddedSpaceLinkSmallViewLayoutBinding.bind(inflate(context, R.layout.embedded_space_link_small_view_layout, this))

    init {
        // Rounding is applied once here, so every image loaded later through setImage keeps it.
        binding.linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius))
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setDescription(text: String) {
        // Not used by this view.
    }

    override fun setActionButtonText(actionText: String?) {
        // Not used by this view.
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // Each call replaces the previous listener, and a null onClose leaves a button whose
        // clicks do nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setAvatar(avatarUrl: String) {
        binding.linkAvatar.setAvatarUrl(avatarUrl)
    }
}
