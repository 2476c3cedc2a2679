/*
 * Holds the conversation for one list row; it starts as Conversation.empty() until assigned.
 */
package com.syrino.android.features.chat.component

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ConversationListItemModel : BaseComponentModel<ConversationListItemModel>() {
    var conversation: Conversation = Conversation.empty()
}
