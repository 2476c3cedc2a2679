package com.syrino.android.features.carousel.populators

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** Shared consumer whose behaviour is selected by [kind]. */
class PopulatorConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * The kind fixes what type the value must be: 0 takes a CommandError, 1 ConversationData, 2 a
     * String, 3 and 4 anything, and every other value a NavigationButtonModel. A mismatched value
     * throws ClassCastException.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as CommandError
                DialogUtil.showError(error)
            }
            1 -> {
                val data = value as ConversationData
                Conversations.registerConversations(data)

                // The lookup comes after registration so the conversation just received can be
                // found; a null result shows no toast.
                val conversation = Conversations.findLoadedConversationById(data.id)
                conversation?.let {
                    if (FragmentNavigator.isMainFragmentShowing()) {
                        val activeFragment = FragmentNavigator.getMainFragment()
                        activeFragment?.handleShowChatToast(conversation)
                    }
                }
            }
            2 -> UrlUtil.handleUrl(value as String)
            3 -> Unit // errors are ignored
            4 -> Unit // clicks are ignored
            else -> {
                (value as NavigationButtonModel).let { model ->
                    Timber.d("Purchases Clicked")
                    // The button stays busy until the purchases flow calls back, then goes idle
                    // again.
                    model.markBusy()
                    PaymentController.launchPurchases { model.markIdle() }
                }
            }
        }
    }
}
