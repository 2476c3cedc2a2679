/*
 * Renders a chat message that carries a file through a single file prompt view. The prompt is
 * styled once in onInitializeLayout. Each populate then fills in the file name, a download target
 * built from the message link, the icon color and an elevation driven by the shadow flag. No work
 * is done at render time.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.data.json.AssetData
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

@StabilityInferred(parameters = 0)
class ChatFileComponent(
    model: ChatMessageModel
) : BaseComponent<ChatFileComponent, ChatMessageModel>(model) {
    private val b by AutoComponentViewBinding(this) { ComponentChatFileBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_chat_file

    override fun onInitializeLayout(view: View) {
        b.filePrompt.apply {
            // ifDarkLight picks between white and the placeholder color according to the theme.
            setFileNameTextColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))
            // The remove button is hidden once at init rather than on every populate.
            toggleRemoveButton(false)
        }
    }

    override fun onPopulateView() {
        b.filePrompt.apply {
            setFileName(model.message.fileName)
            // A click starts from an AssetData made for download from the message link.
            setDefaultClickListener(AssetData.createForDownload(model.message.link))
            setIconColor()
            // hasShadow decides the elevation, and pixel_1dp supplies its size, on this prompt
            // view.
            ViewHelper.toggleElevation(model.hasShadow, R.dimen.pixel_1dp, this)
        }
    }

    override fun onRenderLayout() {}
}
