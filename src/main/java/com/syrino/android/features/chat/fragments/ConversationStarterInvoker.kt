/*
 * Click handler for the conversation starter button. It shows the loading label, then asks the
 * conversation to fetch a starter, passing a kind-0 ConversationActionConsumer for the fetched
 * text and an ActionConsumer built from the same model and action. The invoked button argument is
 * ignored in favour of the stored model.
 */
package com.syrino.android.features.chat.fragments

import app.consumers2.ActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

class ConversationStarterInvoker(
    val model: ButtonModel,
    val fragment: BaseConversationDetailFragment
) : (ButtonModel, MNAction) -> Unit {
    override fun invoke(_model: ButtonModel, action: MNAction) {
        model.buttonText = MNString.fromStringRes(R.string.conversation_starter_loading)
        model.markDirty()
        fragment.conversation.fetchConversationStarter(
            fragment,
            ConversationActionConsumer(0, action, model, fragment),
            ActionConsumer(1, model, action)
        )
    }
}
