/*
 * Renders a compact preview card for an external link by inflating its layout into itself and
 * styling the thumbnail and favicon once, while building the binding. It then fills the card
 * through the ExternalLinkAttachmentView setters for title, description, favicon, image, play icon
 * and remove button. The binding exists as soon as the view is constructed, so callers can use
 * these setters in any order.
 */
package com.syrino.android.features.media.attachments.link.external

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.EmbeddedExternalLinkSmallViewLayoutBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible

@StabilityInferred(parameters = 0)
class ExternalLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ExternalLinkAttachmentView {

    /* region Init */
    /* --------------------------------------------------------------------- */
    private val binding = EmbeddedExternalLinkSmallViewLayoutBinding.bind(
        View.inflate(context, R.layout.embedded_external_link_small_view_layout, this)
    ).apply {
        // Only the left-side variant of the shared embedded-link corner radius is used here,
        // unlike the top-only rounding in the full internal card.
        linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius))
        linkFavicon.clearIconColor()
        // The favicon label color is picked between two colors according to the current dark or
        // light theme.
        linkFavicon.setOverrideTextColor(MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder))
        // The site name next to the favicon is kept to a single line.
        linkFavicon.setTextMaxLines(1)
    }
    /* endregion */

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setDescription(text: String) {
        binding.linkDescription.text = text
    }

    /**
     * The icon loads from the url, and the name becomes the label text after being wrapped as an
     * MNString.
     */
    override fun setFavicon(url: String, name: String) {
        binding.linkFavicon.setIcon(url)
        binding.linkFavicon.setText(MNString.fromString(name))
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    /**
     * The lint suppression is needed because Gravity.LEFT is used instead of START, so the icon
     * stays bottom-left whatever the layout direction.
     */
    @SuppressLint("RtlHardcoded")
    override fun togglePlayIcon(show: Boolean) {
        binding.linkThumbnail.togglePlayIcon(show)
        // The gravity is applied on every call, including when the icon is being hidden.
        binding.linkThumbnail.setIconGravity(Gravity.BOTTOM or Gravity.LEFT)
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    /**
     * Each call replaces the previous click listener; passing null leaves a listener that does
     * nothing on tap.
     */
    override fun setOnRemoveListener(onClose: MNAction?) {
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setActionButtonText(actionText: String?) {}
}
