/*
 * Implements PollLinkAttachmentView over the small poll link layout. The interface's
 * setWithPollLinkAttachment calls the overrides here, and the space tag drives both the card tint
 * and the badge. The constructor rounds only the left corners of the background and gives the link
 * button a fixed tiny filled answer label themed by the current network.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedPollLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel


/**
 * Compact embedded poll link: the same parts as the default view in the small layout, with the
 * small badge.
 */
class PollLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), PollLinkAttachmentView {
    /**
     * Inflates the layout into this view, then binds the returned root.
     */
    private val binding = EmbeddedPollLinkSmallViewLayoutBinding.bind(
        inflate(context, R.layout.embedded_poll_link_small_view_layout, this)
    )

    init {
        // Only the left corners are rounded, using the shared embedded link radius.
        binding.linkBackground.setRounding(CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius))
        binding.linkButton.setButtonModel(
            ButtonViewModel.asFill(
                MNString.fromStringRes(R.string.answer_poll),
                ButtonViewModel.ButtonSize.TINY,
                Network.current().theme
            )
        )
    }

    /**
     * The card tint follows the space's theme button colour, so each space's polls take its
     * colour.
     */
    override fun setBackgroundColor(spaceTag: Tag) {
        binding.linkBackground.backgroundTintList =
            ColorStateList.valueOf(spaceTag.theme.buttonColor.get(this))
    }

    override fun setBadge(tag: Tag) {
        binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, 0, 1))
    }

    /**
     * Each call replaces the earlier listener. With a null action a tap does nothing.
     */
    override fun setOnRemoveListener(onClose: MNAction?) {
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setQuestion(text: String) {
        binding.linkQuestion.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        // Hides the button when show is false, so the remove control appears only while editing is
        // allowed.
        binding.linkRemoveButton.visible(show)
    }
}
