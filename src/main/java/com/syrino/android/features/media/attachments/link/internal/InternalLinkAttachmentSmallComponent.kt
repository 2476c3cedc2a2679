/*
 * Shows the compact internal link attachment and mirrors the default component, only with a
 * smaller layout. It binds lazily through AutoComponentViewBinding, sends root taps to
 * model.signalClick, and fills the embedded view from the model on each populate pass.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class InternalLinkAttachmentSmallComponent(
    model: InternalLinkAttachmentModel
) : BaseComponent<InternalLinkAttachmentSmallComponent, InternalLinkAttachmentModel>(model) {

    /* region Bindings */
    /* --------------------------------------------------------------------- */
    private val binding: ComponentInternalLinkSmallAttachmentBinding by AutoComponentViewBinding(this) { ComponentInternalLinkSmallAttachmentBinding.bind(rootView) }
    /* endregion */

    override fun getLayoutResource() = R.layout.component_internal_link_small_attachment

    /**
     * The click is wired once when the layout is initialized rather than on each populate pass, so
     * repopulating adds no listeners.
     */
    override fun onInitializeLayout(view: View) {
        val onClick = { model.signalClick() }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        // The embedded view receives the whole model and reads every field it shows from it.
        binding.embeddedLinkView.setWithInternalLinkAttachment(model)
    }

    override fun onRenderLayout() {
    }
}
