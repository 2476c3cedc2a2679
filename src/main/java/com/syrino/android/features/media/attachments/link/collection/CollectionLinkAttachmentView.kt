/*
 * A custom view for an embedded collection link, showing a title, a row of stacked avatars, a
 * fixed see-collection button and a remove button. The layout is inflated and styled once during
 * construction. setWithCollectionLinkAttachment fills the view from a model and decides whether
 * removal is shown, using the other setters.
 */
package com.syrino.android.features.media.attachments.link.collection

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedCollectionLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.views.StackedAvatarView

class CollectionLinkAttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RemovableLinkAttachmentView {
    /**
     * inflate with this as the root attaches the layout to this view and returns it, so the
     * binding wraps this ConstraintLayout.
     */
    private val binding = EmbeddedCollectionLinkViewLayoutBinding.bind(
        inflate(context, R.layout.embedded_collection_link_view_layout, this)
    )

    init {
        // The button theme comes from the current network when the view is built, so a later
        // network change does not restyle it.
        binding.linkButton.setButtonModel(ButtonViewModel.asFill(
            MNString.fromStringRes(R.string.see_collection),
            ButtonViewModel.ButtonSize.TINY,
            Network.current().theme
        ))
        // Long titles stay on one line and are cut with an ellipsis at the end.
        binding.linkTitle.setEllipsize(TextUtils.TruncateAt.END)
        binding.linkTitle.setMaxLines(1)
        binding.linkAvatars.size = StackedAvatarView.Size.SMALL
        binding.linkAvatars.layout = StackedAvatarView.Layout.HORIZONTAL
        binding.linkAvatars.spacing = StackedAvatarView.Spacing.LOOSE
    }

    fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    fun setAvatars(avatarUrls: List<String>) {
        // Every avatar gets a white border, and an empty list passes an empty list on.
        val avatarUrlItemList = avatarUrls.map { AvatarUrlItem(it, StackedAvatarView.BorderStyle.WHITE) }
        binding.linkAvatars.setAvatars(avatarUrlItemList)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // If the action is null, a listener is still set, and a tap does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun toggleRemoveLink(showRemoveLink: Boolean) {
        binding.linkRemoveButton.visible(showRemoveLink)
    }

    fun setWithCollectionLinkAttachment(model: CollectionLinkAttachmentModel) {
        setTitle(model.collectionAttachment.title)
        setAvatars(model.collectionAttachment.avatarUrls)
        setOnRemoveListener(model.onRemoveAttachment)
        // The remove button is visible only when the model allows editing.
        toggleRemoveLink(model.allowEdit)
    }
}
