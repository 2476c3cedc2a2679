/*
 * Chooses which of two child components shows an external link. The small component is used for
 * small models unless the attachment is an image, and the default component is used otherwise.
 */
package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class ExternalLinkAttachmentComposite(model: ExternalLinkAttachmentModel) : BaseCompositeComponent<ExternalLinkAttachmentComposite, ExternalLinkAttachmentModel>(model) {

    /**
     * Both children are built up front with the same model, so switching between them needs no new
     * instance.
     */
    val defaultComponent = ExternalLinkAttachmentDefaultComponent(model)
    val smallComponent = ExternalLinkAttachmentSmallComponent(model)


    override fun onPopulateView() {
        // Each pass adds a component, so clearing first keeps only one child attached.
        clearAllComponents()
        val component = if (model.isSmall && !model.getExternalLinkAttachment().isImage) {
            smallComponent
        } else {
            defaultComponent
        }
        addComponent(component)
    }

    override fun onRenderLayout() {
    }

    override fun onSetupComponents() {
    }
}
