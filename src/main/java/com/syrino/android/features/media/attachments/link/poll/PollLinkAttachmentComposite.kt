/*
 * Builds both the small and the default poll link component once from the same model. On each
 * populate it attaches one of them, chosen by the model's isSmall flag.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class PollLinkAttachmentComposite(model: PollLinkAttachmentModel) : BaseCompositeComponent<PollLinkAttachmentComposite, PollLinkAttachmentModel>(model) {
    private val defaultComponent: PollLinkAttachmentDefaultComponent =
        PollLinkAttachmentDefaultComponent(model)
    private val smallComponent: PollLinkAttachmentSmallComponent =
        PollLinkAttachmentSmallComponent(model)

    override fun onSetupComponents() {

    }

    override fun onPopulateView() {
        // Clearing first keeps a single child attached when isSmall changes between populates.
        clearAllComponents()
        if (model.isSmall) addComponent(smallComponent)
        else addComponent(defaultComponent)
    }

    override fun onRenderLayout() {

    }

}
