/*
 * An empty model that only gives StartNewChatComponent a model type to use.
 */
package com.syrino.android.features.chat.component.start

import com.syrino.android.ui.components.todo_base.BaseComponentModel

class StartNewChatModel : BaseComponentModel<StartNewChatModel>() {

}
