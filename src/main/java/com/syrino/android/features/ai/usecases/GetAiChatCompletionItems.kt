package com.syrino.android.features.ai.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Gives the AI chat completion of a prompt as a list of items.
 */
interface GetAiChatCompletionItems {
  suspend operator fun invoke(
      systemPrompt: String,
      userInput: String,
      itemCount: Int,
      maxTokensPerItem: Int?,
      skipCache: Boolean? = null
  ): SimpleResult<List<String>, CommandError>
}
