package com.syrino.android.features.ai.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Gives the AI chat completion of a prompt as text.
 */
interface GetAiChatCompletion {
  suspend operator fun invoke(
      systemPrompt: String,
      userInput: String,
      maxTokens: Int?,
      skipCache: Boolean? = null
  ): SimpleResult<String, CommandError>
}
