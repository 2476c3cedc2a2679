/*
 * Serializable consumer whose type code picks one fixed UI reaction to the accepted value: opening
 * the chat-completion fragment, an error dialog, closing the loading dialog and showing an error
 * toast, an info message, or nothing.
 */
package app.ui.consumers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class DefaultSolidButtonConsumer(val type: Int) : MNConsumer<Any?>, Serializable
{
    @Throws(Exception::class)
    override fun acceptThrows(value: Any?)
    {
        // Types 1 and 2 and the else branch cast value to CommandError, so any other value throws;
        // types 0, 3, 4 and 5 never read it.
        when (type) {
            0 -> {
                Timber.d("Starting Chat Completion...")
                AiChatCompletionFragment().show()
            }
            1 -> DialogUtil.showError(value as CommandError)
            2 -> {
                LoadingDialog.close()
                ToastUtil.showError(value as CommandError)
            }
            3 -> DialogUtil.showInfo(R.string.live_recording_tooltip)
            4 -> {}
            5 -> {}
            else -> {
                // Same as type 2: a negative type or any type above 5 lands here.
                LoadingDialog.close()
                ToastUtil.showError(value as CommandError)
            }
        }
    }
}
