/*
 * Both the default and the small component are built once, sharing the same model. Each populate
 * pass clears the children and adds back only the one that matches the model. Flipping the flag
 * and repopulating therefore swaps the layout without building new components.
 */
package com.syrino.android.features.media.attachments.link.internal

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
 * Shows exactly one of two layouts, picked by model.isSmall.
 */
@StabilityInferred(parameters = 0)
class InternalLinkAttachmentComposite(model: InternalLinkAttachmentModel) : BaseCompositeComponent<InternalLinkAttachmentComposite, InternalLinkAttachmentModel>(model) {

    /* region Components */
    /* --------------------------------------------------------------------- */
    private val defaultComponent = InternalLinkAttachmentDefaultComponent(model)
    private val smallComponent = InternalLinkAttachmentSmallComponent(model)
    /* endregion */

    /* region Base Component Implementations */
    /* --------------------------------------------------------------------- */
    override fun onSetupComponents() {

    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        // Clearing first keeps repeated populate passes from stacking components, and drops the
        // previous one after the flag changes.
        clearAllComponents()
        if (model.isSmall) {
            addComponent(smallComponent)
        } else {
            addComponent(defaultComponent)
        }
    }
    /* endregion */
}
