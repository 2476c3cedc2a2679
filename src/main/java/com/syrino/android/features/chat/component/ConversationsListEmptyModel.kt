/*
 * Model for the empty conversation list; it adds no state.
 */
package com.syrino.android.features.chat.component

import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ConversationsListEmptyModel : BaseComponentModel<ConversationsListEmptyModel>()
