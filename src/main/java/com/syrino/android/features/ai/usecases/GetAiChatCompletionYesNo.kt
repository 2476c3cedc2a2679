package com.syrino.android.features.ai.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Gives the AI chat completion of a prompt as a yes/no answer.
 */
interface GetAiChatCompletionYesNo {
  suspend operator fun invoke(systemPrompt: String, userInput: String, skipCache: Boolean? = null): SimpleResult<Boolean, CommandError>
}
