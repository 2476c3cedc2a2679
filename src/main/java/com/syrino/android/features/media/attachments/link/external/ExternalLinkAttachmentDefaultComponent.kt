/*
 * Full-size external link card. It binds its layout, opens the link on tap, and fills the embedded
 * link view, then switches that view to the image or link setup by attachment type.
 */
package com.syrino.android.features.media.attachments.link.external

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalLinkAttachmentDefaultComponent(model: ExternalLinkAttachmentModel) : BaseComponent<ExternalLinkAttachmentDefaultComponent, ExternalLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentExternalLinkAttachmentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_external_link_attachment

    override fun onRenderLayout() {
    }

    override fun onInitializeLayout(view: View) {
        // A tap anywhere on the card plays the scale-and-haptic feedback, then calls
        // model.openLink. That method uses the model's click handler if one is set; otherwise it
        // sends the read event and opens the URL.
        binding.root onClick {
            clickScaleHaptic(binding.root)
            model.openLink()
        }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithExternalLinkAttachment(model)
        // Only isImage takes the image setup; videos, plain links and a type-4 empty attachment
        // all take the link setup.
        if (model.getExternalLinkAttachment().isImage) {
            binding.embeddedLinkView.setupImageView()
        } else {
            binding.embeddedLinkView.setupLinkView()
        }
    }

}
