/*
 * Holds one chat message, a shadow flag and a callback for taps on links.
 */
package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ChatMessageModel : BaseComponentModel<ChatMessageModel>(), ChatComponentModel
{
    var message = ChatMessageData()
    var hasShadow = false
    var onLinkClickedHandler: MNConsumer<String>? = null

    // Passes a tapped link's URL to the handler; if no handler is set, the tap is dropped.
    fun signalLinkClicked(url: String) { onLinkClickedHandler?.accept(url) }

    override fun copy(source: ChatMessageModel)
    {
        super.copy(source)

        message = source.message
    }
}
