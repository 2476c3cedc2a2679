/*
 * Shows a chat message's image thumbnail by delegating to a MediaAttachmentComposite. The
 * composite's model starts empty. In onInitializeLayout it is attached to the preview layout root
 * and given a grey placeholder and a click handler. Each populate swaps in an ImageAttachment
 * built from the message's thumbnail URL and then marks the model dirty. metaModel is a typed
 * accessor to that same composite model.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.data.json.AssetData
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.callbacks8.MultiConsumer

@StabilityInferred(parameters = 0)
class ChatThumbnailComponent(
    model: ChatMessageModel
) : BaseComponent<ChatThumbnailComponent, ChatMessageModel>(model) {
    private val b by AutoComponentViewBinding(this) { ComponentChatThumbnailBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_chat_thumbnail

    /**
     * Built together with the component, so the composite and its model exist before any lifecycle
     * hook uses metaModel.
     */
    private val attachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())

    override fun onInitializeLayout(view: View) {
        // The composite draws into the root of the included preview layout.
        attachmentComposite.attachRootView(b.attachmentPreviewLayout.root)
        metaModel.apply {
            // The grey rectangle is the placeholder drawable set for preloading.
            preloadPlaceholderDrawableRes = R.drawable.grey_3_rectangle
            // The click handler takes this component and a 1 argument.
            setOnClickHandler(MultiConsumer(this@ChatThumbnailComponent, 1))
        }
    }

    override fun onPopulateView() {
        metaModel.apply {
            // A fresh AssetData is created for each populate, with only assetUrl set, taken from
            // thumbnailUrl.
            attachment = ImageAttachment.create(AssetData().apply { this.assetUrl = model.message.thumbnailUrl })
            // Called after the attachment is replaced, so the flag is raised with the new value
            // already in place.
            markDirty()
        }
    }

    override fun onRenderLayout() {}

    /**
     * The getter casts on every access. The cast holds as long as the composite's model is the
     * MediaAttachmentModel passed in at construction.
     */
    private val metaModel get() = attachmentComposite.model as MediaAttachmentModel
}
