/*
 * Turns the callback-style chat requests of NetworkPresenter into suspend functions that return a
 * SimpleResult. Each method fills its own request body, passes the main activity and the body to
 * the matching presenter call, and waits on a CompletableDeferred. The success callback maps the
 * response body to a Success, and the error callback wraps the CommandError in a Failure. No state
 * is shared between calls, because each call creates its own deferred.
 */
package com.syrino.android.features.ai.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.Failure
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.data.result.Success
import com.syrino.android.features.ai.json.request.AiChatArrayBody
import com.syrino.android.features.ai.json.request.AiChatBooleanBody
import com.syrino.android.features.ai.json.request.AiChatTextBody
import kotlinx.coroutines.CompletableDeferred

/**
 * Coroutines suspend implementation for [AiService].
 */
class AiServiceImpl() : AiService {
  override suspend fun getAiChatCompletion(
      systemPrompt: String,
      userInput: String,
      maxTokens: Int?,
      skipCache: Boolean?
  ): SimpleResult<String, CommandError> {
    // The coroutine stays suspended at await until one of the two callbacks completes this
    // deferred. Only the first complete counts, so a later callback cannot change the result.
    val deferred = CompletableDeferred<SimpleResult<String, CommandError>>()
    val activity = MBApplication.getMainActivity()
    val jsonBody = AiChatTextBody().apply {
      this.systemPrompt = systemPrompt
      this.userInput = userInput
      this.maxTokens = maxTokens
      // The nullable maxTokens and skipCache are copied into the body unchanged, null included.
      this.skipCache = skipCache
    }
    // A successful response is reduced to its text field, and the rest of the response body is
    // dropped.
    NetworkPresenter.getAiChatCompletion(
        activity,
        jsonBody,
        onSuccess = { body -> deferred.complete(Success(body.text)) },
        onError = { err -> deferred.complete(Failure(err)) }
    )
    return deferred.await()
  }

  override suspend fun getAiChatCompletionItems(
      systemPrompt: String,
      userInput: String,
      itemCount: Int,
      maxTokensPerItem: Int?,
      skipCache: Boolean?
  ): SimpleResult<List<String>, CommandError> {
    val deferred = CompletableDeferred<SimpleResult<List<String>, CommandError>>()
    val activity = MBApplication.getMainActivity()
    val jsonBody = AiChatArrayBody().apply {
      // This body takes the prompt through setSystemPromptWithInstruction rather than by plain
      // assignment. maxTokensPerItem is stored as tokensPerItem.
      this.setSystemPromptWithInstruction(systemPrompt)
      this.userInput = userInput
      this.itemCount = itemCount
      this.tokensPerItem = maxTokensPerItem
      this.skipCache = skipCache
    }

    // Items are flattened to their text in response order, so an empty items list yields an empty
    // Success list, not a Failure.
    NetworkPresenter.getAiChatCompletionItems(
        activity,
        jsonBody,
        onSuccess = { body -> deferred.complete(Success(body.items.map { it.text })) },
        onError = { body -> deferred.complete(Failure(body)) }
    )
    return deferred.await()
  }


  override suspend fun getAiChatCompletionYesNo(
      systemPrompt: String,
      userInput: String,
      skipCache: Boolean?,
  ): SimpleResult<Boolean, CommandError> {
    val deferred = CompletableDeferred<SimpleResult<Boolean, CommandError>>()
    val activity = MBApplication.getMainActivity()
    // No token limit is sent for the yes/no request; only the prompt, the input and the cache flag
    // are set.
    val jsonBody = AiChatBooleanBody().apply {
      this.setSystemPromptWithInstruction(systemPrompt)
      this.userInput = userInput
      this.skipCache = skipCache
    }
    NetworkPresenter.getAiChatCompletionYesNo(
        activity,
        jsonBody,
        onError = { err: CommandError -> deferred.complete(Failure(err)) },
        onSuccess = { body ->
          val result =
            Success<Boolean, CommandError>(body.answer.compareTo("yes", ignoreCase = true) == 0)
          deferred.complete(result)
        })
    return deferred.await()
  }
}
