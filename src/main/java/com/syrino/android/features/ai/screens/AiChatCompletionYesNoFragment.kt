package com.syrino.android.features.ai.screens

import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.ai.usecases.GetAiChatCompletionYesNo
import com.syrino.android.features.ai.usecases.GetAiChatCompletionYesNoImpl
import com.syrino.android.ui.components.TextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AiChatCompletionYesNoFragment : BaseAiFragment<AiChatCompletionYesNoFragment>() {

    internal val getChatCompletionYesNo: GetAiChatCompletionYesNo = GetAiChatCompletionYesNoImpl(aiService)

    /**
     * The job runs on the application-wide scope, so it is not tied to this screen's lifetime.
     */
    internal val scope: CoroutineScope = MBApplication.scope

    private lateinit var systemPromptInput: EditModel
    private lateinit var userInputInput: EditModel

    private lateinit var outputText: TextModel

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle("Chat Completion Yes/No")

        addSection("Input")
        addSmallSpacer()

        systemPromptInput = addMultilineTextInput(MNString.fromString("System Prompt"))
        userInputInput = addMultilineTextInput(MNString.fromString("User Input"))

        addSimpleButton(true, "Send") {
            // Only the system prompt and user input are sent; this screen has no token or count
            // option.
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

    private fun getSystemPrompt() = systemPromptInput.getValueText().getString()
    private fun getUserInput() = userInputInput.getValueText().getString()

    /**
     * A null response shows the error message; otherwise the returned text is shown verbatim.
     */
    private fun onCompletion(response: AiChatTextData?) {
        outputText.data = TextData(response?.text ?: "We encountered an error, please try again!")
    }

}
