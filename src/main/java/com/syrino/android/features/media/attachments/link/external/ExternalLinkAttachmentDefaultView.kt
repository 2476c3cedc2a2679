/*
 * A ConstraintLayout that inflates the embedded link layout and offers setters for the title,
 * description, thumbnail, favicon, remove button and action button. Construction sets corner
 * rounding and line limits once. setupImageView and setupLinkView then switch between a
 * full-height thumbnail and a titled card. The setters write straight into the bound child views,
 * and the view keeps no other state beyond the binding.
 */
package com.syrino.android.features.media.attachments.link.external

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.EmbeddedExternalLinkViewLayoutBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.app.callbacks.MNAction

class ExternalLinkAttachmentDefaultView : ConstraintLayout, ExternalLinkAttachmentView {
    /**
     * The one- and two-argument constructors chain into the three-argument one, so the layout is
     * inflated and configured whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // With this as root, View.inflate attaches the layout to this view and returns this view,
        // so bind finds the children inside it.
        binding = EmbeddedExternalLinkViewLayoutBinding.bind(
            View.inflate(context, R.layout.embedded_external_link_view_layout, this)
        )
        binding.apply {
            // Only the thumbnail's top corners are rounded, using the embedded_link_corner_radius
            // dimension.
            linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius))
            // The title wraps to at most two lines and the description to one, each cut with an
            // ending ellipsis.
            linkTitle.apply {
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 2
            }
            linkDescription.apply {
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
            }
            linkFavicon.apply {
                // The favicon icon keeps its own colours, and its label is limited to one line.
                clearIconColor()
                setTextMaxLines(1)
            }
        }
    }

    /**
     * Assigned in the three-argument constructor, which every constructor reaches, so it is set
     * before any setter runs.
     */
    private val binding: EmbeddedExternalLinkViewLayoutBinding

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setDescription(text: String) {
        binding.linkDescription.text = text
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    /**
     * Gives the same result as the three-argument overload with isImage set to false.
     */
    override fun setFavicon(url: String, name: String) {
        binding.linkFavicon.apply {
            setIcon(url)
            setText(MNString.fromString(name))
            setOverrideTextColor(ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder))
        }
    }

    /**
     * isImage changes only the first ifDarkLight argument, from grey_5 to white; the second stays
     * semantic_placeholder.
     */
    fun setFavicon(url: String, name: String, isImage: Boolean) {
        binding.linkFavicon.apply {
            setIcon(url)
            setText(MNString.fromString(name))
            setOverrideTextColor(
                if (isImage) ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                else ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
            )
        }
    }

    /**
     * Used for image attachments: the thumbnail takes the parent's full height, and the title and
     * description are hidden.
     */
    fun setupImageView() {
        binding.linkThumbnail.setLayoutParamsHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        binding.linkTitle.visible(false)
        binding.linkDescription.visible(false)
    }

    /**
     * Makes the title and description visible again; it does not change the thumbnail height.
     */
    fun setupLinkView() {
        binding.linkTitle.visible(true)
        binding.linkDescription.visible(true)
    }

    /**
     * RtlHardcoded is suppressed because the play icon is pinned with LEFT rather than START, so
     * it stays bottom-left in right-to-left layouts too.
     */
    @SuppressLint("RtlHardcoded")
    override fun togglePlayIcon(show: Boolean) {
        binding.linkThumbnail.apply {
            togglePlayIcon(show)
            setIconGravity(Gravity.LEFT or Gravity.BOTTOM)
        }
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // The listener is attached even when onClose is null, in which case a tap does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setActionButtonText(actionText: String?) {
        // Non-null text shows a fill button sized to its content in the current network's theme;
        // null hides the button.
        if (actionText != null) {
            binding.actionButton.apply {
                setButtonModel(ButtonViewModel.asFill(actionText.toMNString(), ButtonViewModel.ButtonSize.WRAP, Network.current().theme))
                visible()
            }
        } else {
            binding.actionButton.visible(false)
        }
    }
}
