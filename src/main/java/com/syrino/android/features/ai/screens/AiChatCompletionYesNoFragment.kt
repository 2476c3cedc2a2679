/*
 * Test screen that sends a system prompt and user input to the yes/no completion use case and
 * shows the Boolean answer as text, or a fixed error line. Send reads both fields and launches on
 * the application-wide scope. generateAiResponse takes the prompts directly and then follows the
 * same path. Both paths update outputText through onCompletion, so they need onSetupComponents to
 * have run first.
 */
package com.syrino.android.features.ai.screens

import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.ai.usecases.GetAiChatCompletionYesNo
import com.syrino.android.features.ai.usecases.GetAiChatCompletionYesNoImpl
import com.syrino.android.ui.components.TextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AiChatCompletionYesNoFragment : BaseAiFragment<AiChatCompletionYesNoFragment>() {

    internal val getChatCompletionYesNo: GetAiChatCompletionYesNo = GetAiChatCompletionYesNoImpl(aiService)

    internal val scope: CoroutineScope = MBApplication.scope

    internal lateinit var systemPromptInput: EditModel
    internal lateinit var userInputInput: EditModel

    internal lateinit var outputText: TextModel

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle("Chat Completion Yes/No")

        addSection("Input")
        addSmallSpacer()

        systemPromptInput = addMultilineTextInput(MNString.fromString("System Prompt"))
        userInputInput = addMultilineTextInput(MNString.fromString("User Input"))

        addSimpleButton(true, "Send") {
            scope.launch {
                val response = getChatCompletionYesNo(
                    getSystemPrompt(),
                    getUserInput()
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
     * Suspends until the use case answers, then shows the result exactly as the Send path does.
     */
    internal suspend fun generateAiResponse(systemPrompt: String, userPrompt: String) {
        onCompletion(getChatCompletionYesNo(systemPrompt, userPrompt))
    }

    private fun getSystemPrompt() = systemPromptInput.inputText.get()
    private fun getUserInput() = userInputInput.inputText.get()

    private fun onCompletion(response: SimpleResult<Boolean, CommandError>) {
        // A Success value prints as "true" or "false". Any other result shows the error line.
        outputText.setText((response as? SimpleResult.Success)?.data?.toString() ?: "We encountered an error, please try again!")
    }

}
