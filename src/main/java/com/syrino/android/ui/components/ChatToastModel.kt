/*
 * Holds what ChatToastComponent reads when rendering a toast: the conversation plus text and
 * background colour resources, with each colour default picked by ifDarkLight.
 */
package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ChatToastModel : BaseComponentModel<ChatToastModel>() {
    var conversation: Conversation = Conversation.empty()

    @ColorRes
    var textColorRes: Int = ifDarkLight(R.color.white, R.color.semantic_placeholder)

    @ColorRes
    var backgroundColorRes: Int = ifDarkLight(R.color.grey_3, R.color.semantic_placeholder)

    override fun copy(source: ChatToastModel) {
        super.copy(source)

        // The conversation is assigned by reference, so both models share the same Conversation
        // object afterwards.
        conversation = source.conversation
        textColorRes = source.textColorRes
        backgroundColorRes = source.backgroundColorRes
    }
}
