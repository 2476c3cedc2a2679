/*
 * Ties the compact event link layout to the model, in the same way as the full-size component. A
 * click on the root goes to the model's click handling, and each populate pass hands the model to
 * the small embedded view.
 */
package com.syrino.android.features.media.attachments.link.event

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class EventLinkAttachmentSmallComponent(model: EventLinkAttachmentModel)
    : BaseComponent<EventLinkAttachmentSmallComponent, EventLinkAttachmentModel>(model)
{
    private val binding by AutoComponentViewBinding(this) {
        ComponentEventLinkSmallAttachmentBinding.bind(rootView)
    }

    override fun getLayoutResource() = R.layout.component_event_link_small_attachment

    override fun onInitializeLayout(view: View) {
        // Wired once at layout setup; the model then uses a set click handler if it has one, and
        // otherwise sends the read event and opens the URL.
        binding.root.setOnClickListener { model.handleClickListener() }
    }

    override fun onPopulateView() {
        // Runs on every populate pass, so the view follows model changes.
        binding.embeddedLinkSmallView.setWithEventLinkAttachment(model)
    }

    override fun onRenderLayout() {
        // Do nothing! (Intentionally left blank.)
    }
}
