/*
 * Test screen that collects a system prompt, user input and an optional token cap, passes them to
 * the chat completion use case, and shows the returned text or a fixed error line. The Send button
 * launches the request on the application-wide scope, so the request is not bound to this screen.
 * The lateinit input and output models exist only after onSetupComponents has run.
 */
package com.syrino.android.features.ai.screens

import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.ai.usecases.GetAiChatCompletion
import com.syrino.android.features.ai.usecases.GetAiChatCompletionImpl
import com.syrino.android.ui.components.TextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AiChatCompletionFragment : BaseAiFragment<AiChatCompletionFragment>() {

    /**
     * The superclass initialises aiService before this initializer runs, so the use case gets a
     * ready service.
     */
    internal val getChatCompletion: GetAiChatCompletion = GetAiChatCompletionImpl(aiService)

    internal val scope: CoroutineScope = MBApplication.scope

    internal lateinit var systemPromptInput: EditModel
    internal lateinit var userInputInput: EditModel
    internal lateinit var maxTokensInput: EditModel

    internal lateinit var outputText: TextModel

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle("Chat Completion")

        addSection("Input")
        addSmallSpacer()

        systemPromptInput = addMultilineTextInput(MNString.fromString("System Prompt"))
        userInputInput = addMultilineTextInput(MNString.fromString("User Input"))
        // An empty or non-numeric entry here becomes null in getMaxTokens, so no cap is sent.
        maxTokensInput = addNumberInput(MNString.fromString("Max Tokens (Optional)"))

        addSimpleButton(true, "Send") {
            // The inputs are read inside the coroutine, so they hold the values present when it
            // starts running.
            scope.launch {
                val response = getChatCompletion(
                    getSystemPrompt(),
                    getUserInput(),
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

    private fun getSystemPrompt() = systemPromptInput.inputText.get()
    private fun getUserInput() = userInputInput.inputText.get()
    /**
     * toIntOrNull maps "" or "12a" to null and "256" to 256.
     */
    private fun getMaxTokens() = maxTokensInput.inputText.get().toIntOrNull()

    private fun onCompletion(response: SimpleResult<String, CommandError>) {
        // A non-Success result shows the same error line, with no detail from the CommandError.
        outputText.setText((response as? SimpleResult.Success)?.data ?: "We encountered an error, please try again!")
    }

}
