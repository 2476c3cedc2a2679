package com.syrino.android.features.ai.screens

import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.ai.usecases.GetAiChatCompletion
import com.syrino.android.features.ai.usecases.GetAiChatCompletionImpl
import com.syrino.android.ui.components.TextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AiChatCompletionFragment : BaseAiFragment<AiChatCompletionFragment>() {

    /**
     * Built on this fragment's own service instance from the base class.
     */
    internal val getChatCompletion: GetAiChatCompletion = GetAiChatCompletionImpl(aiService)

    /**
     * The job runs on the application-wide scope, so it is not cancelled when this screen closes.
     */
    private val scope: CoroutineScope = MBApplication.scope

    private lateinit var systemPromptInput: EditModel
    private lateinit var userInputInput: EditModel
    private lateinit var maxTokensInput: EditModel

    private lateinit var outputText: TextModel

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle("Chat Completion")

        addSection("Input")
        addSmallSpacer()

        systemPromptInput = addMultilineTextInput(MNString.fromString("System Prompt"))
        userInputInput = addMultilineTextInput(MNString.fromString("User Input"))
        maxTokensInput = addNumberInput(MNString.fromString("Max Tokens (Optional)"))

        addSimpleButton(true, "Send") {
            // Inputs are read when the coroutine runs, not when the button is set up.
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

    private fun getSystemPrompt() = systemPromptInput.getValueText().getString()
    private fun getUserInput() = userInputInput.getValueText().getString()
    /**
     * Empty or non-numeric input yields null, leaving the token limit unset.
     */
    private fun getMaxTokens() = maxTokensInput.getValueText().getString().toIntOrNull()

    /**
     * A null response shows a fixed error message in place of the output.
     */
    private fun onCompletion(response: AiChatTextData?) {
        // Blank text from a non-null response is shown as is, not as the error message.
        outputText.data = TextData(response?.text ?: "We encountered an error, please try again!")
    }

}
