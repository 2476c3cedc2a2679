/*
 * Draws the full-size card for an internal link by inflating its layout into itself. The thumbnail
 * rounding and the title and description truncation are set up once, while building the binding.
 * The InternalLinkAttachmentView setters then fill the badge, title, description, image and remove
 * button independently, in any order after construction.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedInternalLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

@StabilityInferred(parameters = 0)
class InternalLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), InternalLinkAttachmentView {

    /* region Init */
    /* --------------------------------------------------------------------- */
    private val binding = EmbeddedInternalLinkViewLayoutBinding.bind(
        View.inflate(context, R.layout.embedded_internal_link_view_layout, this)
    ).apply {
        // Only the top corners use the shared embedded-link radius, matching a thumbnail placed
        // above the text.
        linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius))
        // The title is cut to two lines and the description to one, each ending in an ellipsis
        // when longer.
        linkTitle.ellipsize = TextUtils.TruncateAt.END
        linkTitle.maxLines = 2
        linkDescription.ellipsize = TextUtils.TruncateAt.END
        linkDescription.maxLines = 1
    }
    /* endregion */

    override fun setBadge(tag: Tag) {
        // The tag is turned into a badge through the embedded-link badge factory before being
        // shown.
        binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag))
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setDescription(text: String) {
        binding.linkDescription.text = text
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    /**
     * Each call replaces the previous listener; with null, tapping the remove button does nothing.
     */
    override fun setOnRemoveListener(onClose: MNAction?) {
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }
}
