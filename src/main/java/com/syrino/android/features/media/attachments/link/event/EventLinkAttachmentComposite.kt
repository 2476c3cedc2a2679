/*
 * Picks one of two child components over the same model, using the model's isSmall flag to choose
 * the compact or full-size layout.
 */
package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class EventLinkAttachmentComposite(
    model: EventLinkAttachmentModel)
    : BaseCompositeComponent<EventLinkAttachmentComposite, EventLinkAttachmentModel>(model)
{
    /**
     * Both children are built once here, and each populate pass reuses them.
     */
    private val defaultComponent = EventLinkAttachmentDefaultComponent(model)
    private val smallComponent = EventLinkAttachmentSmallComponent(model)

    override fun onPopulateView() {
        // Clearing before adding means each pass ends with only the child chosen by isSmall.
        clearAllComponents()

        if (model.isSmall) {
            addComponent(smallComponent)
        } else {
            addComponent(defaultComponent)
        }
    }

    override fun onSetupComponents() {
        // Do nothing! (Intentionally left blank.)
    }

    override fun onRenderLayout() {
        // Do nothing! (Intentionally left blank.)
    }
}
