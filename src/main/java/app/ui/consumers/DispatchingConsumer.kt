/*
 * A serializable consumer whose behavior is fixed by kind: kind 0 ignores its value and opens the
 * chat completion items fragment, and kind 1 logs a CommandError as a warning.
 */
package app.ui.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import timber.log.Timber
import java.io.Serializable

/**
 * kind is fixed when the consumer is made, so one instance always takes the same branch.
 */
class DispatchingConsumer(private val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                Timber.d("Starting Chat Completion Items...")
                AiChatCompletionItemsFragment().show()
            }
            1 -> {
                val error = value as CommandError
                Timber.w(error)
            }
            2 -> {
                val model = value as LegacyButtonModel
            }
            else -> {
                val model = value as TextGutterModel
            }
        }
    }
}
