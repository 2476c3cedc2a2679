/*
 * Asks the fragment for a yes/no completion. A successful answer is written into the output as
 * text and the output is marked dirty; a failure shows an error dialog.
 */
package app.ui.consumers

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Requests a yes/no completion and shows the answer in the [AiChatCompletionYesNoFragment] output model
 */
class YesNoCompletionSuspend(
    private val fragment: AiChatCompletionYesNoFragment,
    private val question: String,
    private val instructions: String,
)
{
    suspend fun send() = when (val response = fragment.getChatCompletionYesNo.invoke(question, instructions)) {
        is SimpleResult.Success<*, *> -> {
            fragment.outputText.setText(response.data.toString())
            fragment.outputText.markDirty()
        }
        is SimpleResult.Failure -> DialogUtil.showError(response.error)
        else -> {}
    }
}
