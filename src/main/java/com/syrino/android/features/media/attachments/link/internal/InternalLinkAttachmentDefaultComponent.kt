/*
 * Shows the full-size internal link attachment. It binds its layout lazily through
 * AutoComponentViewBinding, routes taps on the root view to model.signalClick, and on each
 * populate pass hands the model to the embedded link view to fill.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class InternalLinkAttachmentDefaultComponent(model: InternalLinkAttachmentModel) : BaseComponent<InternalLinkAttachmentDefaultComponent, InternalLinkAttachmentModel>(model) {

    /* region Bindings */
    /* --------------------------------------------------------------------- */
    private val binding: ComponentInternalLinkAttachmentBinding by AutoComponentViewBinding(this) { ComponentInternalLinkAttachmentBinding.bind(rootView) }
    /* endregion */

    override fun getLayoutResource() = R.layout.component_internal_link_attachment

    /**
     * The click handler is wired once at layout initialization, while population may run many
     * times.
     */
    override fun onInitializeLayout(view: View) {
        val onClick = { model.signalClick() }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        // The whole model is passed on, so the embedded view reads all attachment fields from it
        // on every populate pass.
        binding.embeddedLinkView.setWithInternalLinkAttachment(model)
    }

    override fun onRenderLayout() {
    }
}
