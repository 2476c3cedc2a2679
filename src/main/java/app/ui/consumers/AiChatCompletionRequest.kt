/*
 * Makes one suspending chat-completion call through the fragment and branches on the SimpleResult:
 * on success the text goes into the fragment's output, which is then marked dirty; on failure an
 * error dialog is shown; any other result is ignored.
 */
package app.ui.consumers

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Requests a chat completion and shows the result in the [AiChatCompletionFragment] output model
 */
class AiChatCompletionRequest(
    private val fragment: AiChatCompletionFragment,
    private val question: String,
    private val instructions: String,
    private val maxTokens: Int?
)
{
    /**
     * A null maxTokens is passed through as is.
     */
    suspend fun send() = when (val response = fragment.getChatCompletion.invoke(question, instructions, maxTokens)) {
        is SimpleResult.Success -> {
            fragment.outputText.setText(response.data)
            fragment.outputText.markDirty()
        }
        is SimpleResult.Failure -> DialogUtil.showError(response.error)
        else -> {}
    }
}
