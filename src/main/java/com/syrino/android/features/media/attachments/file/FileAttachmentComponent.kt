/*
 * Shows one file attachment row from a FileAttachmentModel. onInitializeLayout routes taps on the
 * whole row to model.signalClick, and onPopulateView pushes the attachment's name, icon color,
 * subtitle and remove handler into the file view. The remove button is shown only when
 * model.allowEdit is true.
 */
package com.syrino.android.features.media.attachments.file

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class FileAttachmentComponent(model: FileAttachmentModel) : BaseComponent<FileAttachmentComponent, FileAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentFileAttachmentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_file_attachment

    override fun onInitializeLayout(view: View) {
        // The lambda reads model when the row is tapped, not when the listener is attached.
        val onClick = { model.signalClick() }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        val attachment = model.fileAttachment

        binding.fileView.let {
            it.setFileName(attachment.fileName)
            it.setIconColor(attachment.iconColor)
            it.setSubtitle(attachment.subtitle)
            it.setRemoveButtonClickListener(model.onRemoveAttachment)
            it.toggleRemoveButton(model.allowEdit)
        }
    }

    /**
     * Left empty because all view state is set in onPopulateView.
     */
    override fun onRenderLayout() {
    }
}
