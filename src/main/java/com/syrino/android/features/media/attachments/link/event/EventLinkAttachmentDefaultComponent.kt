/*
 * Ties the full-size event link layout to the model. A click on the root goes to the model's click
 * handling, and each populate pass hands the model to the embedded link view to fill.
 */
package com.syrino.android.features.media.attachments.link.event

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class EventLinkAttachmentDefaultComponent(model: EventLinkAttachmentModel)
    : BaseComponent<EventLinkAttachmentDefaultComponent, EventLinkAttachmentModel>(model)
{
    private val binding by AutoComponentViewBinding(this) {
        ComponentEventLinkAttachmentBinding.bind(rootView)
    }

    override fun getLayoutResource() = R.layout.component_event_link_attachment

    override fun onInitializeLayout(view: View) {
        // Wired once at layout setup; the model then uses a set click handler if it has one, and
        // otherwise sends the read event and opens the URL.
        binding.root.setOnClickListener { model.handleClickListener() }
    }

    override fun onPopulateView() {
        // Runs on every populate pass, so model changes reach the view.
        binding.embeddedLinkView.setWithEventLinkAttachment(model)
    }

    override fun onRenderLayout() {
        // Do nothing! (Intentionally left blank.)
    }
}
