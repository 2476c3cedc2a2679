/*
 * Picks the default or the small space link component from model.isSmall each time the view is
 * populated.
 */
package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class SpaceLinkAttachmentComposite(model: SpaceLinkAttachmentModel) : BaseCompositeComponent<SpaceLinkAttachmentComposite, SpaceLinkAttachmentModel>(model) {

    /**
     * Both components are built up front from the same model, so switching size needs no new
     * model.
     */
    private val defaultComponent = SpaceLinkAttachmentDefaultComponent(model)
    private val smallComponent = SpaceLinkAttachmentSmallComponent(model)

    override fun onPopulateView() {
        // Both components share one model; only the one for the model's size is attached.
        clearAllComponents()
        val component = if (model.isSmall) smallComponent else defaultComponent
        addComponent(component)
    }

    override fun onSetupComponents() {}

    override fun onRenderLayout() {}
}
