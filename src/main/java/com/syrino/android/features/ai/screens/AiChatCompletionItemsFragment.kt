/*
 * Test screen that sends a system prompt, user input, an item count and an optional per-item token
 * cap to the list-completion use case, then prints the returned items as a numbered list or a
 * fixed error line. Send reads the fields and launches on the application-wide scope.
 * submitCompletionRequest takes the same arguments directly and skips the fields and the
 * item-count default. Both paths end in onCompletion, which writes to outputText, so
 * onSetupComponents must have run first.
 */
package com.syrino.android.features.ai.screens

import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.usecases.GetAiChatCompletionItems
import com.syrino.android.features.ai.usecases.GetAiChatCompletionItemsImpl
import com.syrino.android.ui.components.TextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AiChatCompletionItemsFragment : BaseAiFragment<AiChatCompletionItemsFragment>() {

    internal val getChatCompletionItems: GetAiChatCompletionItems = GetAiChatCompletionItemsImpl(aiService)

    internal val scope: CoroutineScope = MBApplication.scope

    internal lateinit var systemPromptInput: EditModel
    internal lateinit var userInputInput: EditModel
    internal lateinit var itemCountInput: EditModel
    internal lateinit var maxTokensPerItemInput: EditModel

    internal lateinit var outputText: TextModel

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle("Chat Completion Items")

        addSection("Input")
        addSmallSpacer()

        systemPromptInput = addMultilineTextInput(MNString.fromString("System Prompt"))
        userInputInput = addMultilineTextInput(MNString.fromString("User Input"))
        // An empty or unparsable entry becomes 5 in getItemCount, which also writes 5 back into
        // this field.
        itemCountInput = addNumberInput(MNString.fromString("Item Count (Defaults to 5)"))
        maxTokensPerItemInput = addNumberInput(MNString.fromString("Max Tokens Per Item (Optional)"))

        addSimpleButton(true, "Send") {
            scope.launch {
                val response = getChatCompletionItems(
                    getSystemPrompt(),
                    getUserInput(),
                    getItemCount(),
                    getMaxTokens()
                )

                onCompletion(response)
            }
        }

        addSection("Output")
        addSmallSpacer()

        outputText = addText("(Tap Send)").model
        addSpacer()
    }

    /**
     * Suspends until the use case returns. Arguments are passed through unchanged, so a zero or
     * negative itemCount is not replaced here.
     */
    internal suspend fun submitCompletionRequest(systemPrompt: String, userInput: String, itemCount: Int, maxTokensPerItem: Int?) {
        onCompletion(getChatCompletionItems(systemPrompt, userInput, itemCount, maxTokensPerItem))
    }

    private fun getSystemPrompt() = systemPromptInput.inputText.get()
    private fun getUserInput() = userInputInput.inputText.get()
    private fun getMaxTokens() = maxTokensPerItemInput.inputText.get().toIntOrNull()
    /**
     * Falls back to 5 only when parsing fails. Any parsed number, including 0 or -3, is returned
     * as typed.
     */
    private fun getItemCount(): Int {
        var itemCount: Int? = itemCountInput.inputText.get().toIntOrNull()
        if (itemCount == null) {
            itemCount = 5
            // Writing the default back makes the field show the count that was actually sent.
            itemCountInput.inputText = MNString.fromString("5")
        }

        return itemCount
    }

    /**
     * Numbering starts at 0, and items are separated by a blank line; for example, ["a", "b"]
     * becomes "0: a\n\n1: b". An empty Success list gives an empty string rather than the error
     * line.
     */
    private fun onCompletion(response: SimpleResult<List<String>, CommandError>) {
        outputText.setText((response as? SimpleResult.Success)?.data?.mapIndexed { index, data ->
            "$index: $data"
        }?.joinToString(separator = "\n\n") ?: "We encountered an error, please try again!")
    }

}
