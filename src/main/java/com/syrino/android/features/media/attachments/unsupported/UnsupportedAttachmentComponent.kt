/*
 * Shows an attachment with the empty component layout. All three lifecycle hooks do nothing, so
 * none of the model's data ever appears on screen.
 */
package com.syrino.android.features.media.attachments.unsupported

import android.view.View

import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

class UnsupportedAttachmentComponent(
    model: UnsupportedAttachmentModel
) : BaseComponent<UnsupportedAttachmentComponent, UnsupportedAttachmentModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_empty

    override fun onInitializeLayout(view: View) {
        // Not used.
    }

    override fun onRenderLayout() {
        // Not used.
    }

    override fun onPopulateView() {
        // Not used.
    }
}
