/*
 * Full-size poll link component. It binds its layout on demand and passes the whole model to the
 * embedded link view on each populate. A tap on the root makes the model open either the URL or
 * the poll's post.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class PollLinkAttachmentDefaultComponent(model: PollLinkAttachmentModel) :
    BaseComponent<PollLinkAttachmentDefaultComponent, PollLinkAttachmentModel>(model) {
    private val binding: ComponentPollLinkAttachmentBinding by AutoComponentViewBinding(this) {
        ComponentPollLinkAttachmentBinding.bind(rootView)
    }
    override fun getLayoutResource(): Int = R.layout.component_poll_link_attachment

    override fun onInitializeLayout(view: View) {
        // isWebsite is read on each tap, so a pollId of -1 at that moment opens the URL. Both
        // branches defer to a click handler set on the model.
        val openPoll = {
            if(model.isWebsite) model.openUrl()
            else model.showPoll()
        }
        binding.root.setOnClickListener { openPoll() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithPollLinkAttachment(model)
    }

    override fun onRenderLayout() {

    }
}
