/*
 * Compact poll link component. It binds the small layout on demand and hands the model to the
 * embedded link view on each populate. Taps on the root go to the model, which opens either the
 * URL or the poll's post.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class PollLinkAttachmentSmallComponent(model: PollLinkAttachmentModel) :
    BaseComponent<PollLinkAttachmentSmallComponent, PollLinkAttachmentModel>(model) {
    private val binding: ComponentPollLinkSmallAttachmentBinding by AutoComponentViewBinding(this) {
        ComponentPollLinkSmallAttachmentBinding.bind(rootView)
    }
    override fun getLayoutResource(): Int = R.layout.component_poll_link_small_attachment

    /**
     * As in the default component, website links open their URL; otherwise the poll's post is
     * opened.
     */
    override fun onInitializeLayout(view: View) {
        // The lambda checks isWebsite when the tap happens, so the choice follows the attachment
        // the model holds at that moment.
        val openPoll = {
            if(model.isWebsite) model.openUrl()
            else model.showPoll()
        }
        binding.root.setOnClickListener { openPoll() }
    }

    override fun onPopulateView() {
        // The whole model is passed so that the view reads the attachment's fields itself on every
        // populate.
        binding.embeddedLinkView.setWithPollLinkAttachment(model)
    }

    override fun onRenderLayout() {

    }
}
