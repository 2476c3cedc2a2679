/*
 * Holds the separator's timestamp string and its shadow and visibility flags; besides the base
 * copy, copy takes only the timestamp from source.
 */
package com.syrino.android.features.chat.component.detail

import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ChatSeparatorModel : BaseComponentModel<ChatSeparatorModel>(), ChatComponentModel
{
    var timestamp = String.empty
    var hasShadow = false
    var hasTimestamp = true

    override fun copy(source: ChatSeparatorModel)
    {
        super.copy(source)

        timestamp = source.timestamp
    }
}
