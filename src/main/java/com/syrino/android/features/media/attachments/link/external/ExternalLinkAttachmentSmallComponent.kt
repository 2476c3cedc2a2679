/*
 * Compact external link card, used by the composite for small links that are not images. It binds
 * its own layout, opens the link on tap through the model, and hands the model to the embedded
 * link view.
 */
package com.syrino.android.features.media.attachments.link.external

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ExternalLinkAttachmentSmallComponent(model: ExternalLinkAttachmentModel) : BaseComponent<ExternalLinkAttachmentSmallComponent, ExternalLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentExternalLinkSmallAttachmentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_external_link_small_attachment

    override fun onRenderLayout() {
    }

    override fun onInitializeLayout(view: View) {
        // The tap gives the same feedback as the default card, then runs model.openLink, which
        // prefers a model click handler over opening the URL.
        binding.root onClick {
            clickScaleHaptic(binding.root)
            model.openLink()
        }
    }

    override fun onPopulateView() {
        // Unlike the default component, no image or link setup follows; only
        // setWithExternalLinkAttachment fills the view.
        binding.embeddedLinkView.setWithExternalLinkAttachment(model)
    }
}
