/*
 * Suspends on a request for completion items. On success it formats the returned list as numbered
 * lines in the fragment's output and marks the output dirty. A failure shows an error dialog, and
 * any other result is dropped.
 */
package app.ui.consumers

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Requests a numbered list of completion items and shows it in the [AiChatCompletionItemsFragment] output model
 */
class SubmitCompletionRequest(
    private val fragment: AiChatCompletionItemsFragment,
    private val question: String,
    private val instructions: String,
    private val count: Int,
    private val maxItems: Int?
)
{
    suspend fun send() = when (val response = fragment.getChatCompletionItems.invoke(question, instructions, count, maxItems)) {
        is SimpleResult.Success -> {
            fragment.outputText.setText(response.data.run {
                buildString {
                    // Numbering starts at 1 and every line ends in a newline, so ["a", "b"]
                    // becomes "1. a\n2. b\n"; an empty list gives an empty string.
                    forEachIndexed { index, string ->
                        append("${index + 1}. $string")
                        append('\n')
                    }
                }
            })
            fragment.outputText.markDirty()
        }
        is SimpleResult.Failure -> DialogUtil.showError(response.error)
        else -> {}
    }
}
