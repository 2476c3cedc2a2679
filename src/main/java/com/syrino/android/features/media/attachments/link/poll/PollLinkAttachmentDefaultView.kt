/*
 * Full-size embedded poll link view with a background rounded on its top corners, a tag badge, the
 * question text, a remove button and a fixed answer-poll button. The init block sets the rounding
 * and the button model once. The button keeps the theme of the network that was current when the
 * view was created. The background tint comes later, from the space tag passed to
 * setBackgroundColor.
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
import com.syrino.android.databinding.EmbeddedPollLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel

class PollLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), PollLinkAttachmentView {
    private val binding = EmbeddedPollLinkViewLayoutBinding.bind(
        inflate(context, R.layout.embedded_poll_link_view_layout, this)
    )

    init {
        binding.linkBackground.setRounding(CornerRadius.topOnlyDp(R.dimen.pixel_12dp))
        binding.linkButton.setButtonModel(
            ButtonViewModel.asFill(
                MNString.fromStringRes(R.string.answer_poll),
                ButtonViewModel.ButtonSize.TINY,
                Network.current().theme
            )
        )
    }

    override fun setBackgroundColor(spaceTag: Tag) {
        // valueOf gives one colour for every state, taken from the tag theme's buttonColor with
        // this view passed to get.
        binding.linkBackground.backgroundTintList =
            ColorStateList.valueOf(spaceTag.theme.buttonColor.get(this))
    }

    override fun setBadge(tag: Tag) {
        val badgeModel = BadgeModel.createEmbeddedLinkTag(tag)
        binding.linkBadge.setBadgeModel(badgeModel)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null action leaves a listener that does nothing, and each call replaces the earlier
        // listener.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setQuestion(text: String) {
        binding.linkQuestion.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }
}
