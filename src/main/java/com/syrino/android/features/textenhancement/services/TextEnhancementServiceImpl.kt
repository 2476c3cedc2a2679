/*
 * Turns the callback-based NetworkPresenter calls into suspend functions that return SimpleResult.
 * Each method creates a CompletableDeferred, starts the request with MBApplication.mainActivity as
 * its context, and completes the deferred from whichever callback fires. It then suspends on await
 * until that happens. enhanceText passes on only the text of the success payload.
 */
package com.syrino.android.features.textenhancement.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.textenhancement.json.request.TextEnhancementRequestBody
import kotlinx.coroutines.CompletableDeferred

class TextEnhancementServiceImpl : TextEnhancementService {
    override suspend fun enhanceText(text: String, enhancementType: String): SimpleResult<String, CommandError> {
        // Only onSuccess or onError completes this deferred, and the await below suspends until
        // one of them does.
        val deferred = CompletableDeferred<SimpleResult<String, CommandError>>()

        NetworkPresenter.enhanceText(MBApplication.mainActivity,
                TextEnhancementRequestBody().apply {
                    this.text = text
                    this.enhancementType = enhancementType
                },
                onSuccess = {
                    deferred.complete(SimpleResult.Success(it.text))
                },
                onError = {
                    deferred.complete(SimpleResult.Failure(it))
                })

        return deferred.await()
    }

    /**
     * The list is returned exactly as received; TextEnhancementTypes drops the empty entries.
     */
    override suspend fun getTextEnhancementTypes(): SimpleResult<List<TextEnhancementTypeData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<List<TextEnhancementTypeData>, CommandError>>()

        NetworkPresenter.getTextEnhancementTypes(MBApplication.mainActivity,
                onSuccess = {
                    deferred.complete(SimpleResult.Success(it))
                },
                onError = {
                    deferred.complete(SimpleResult.Failure(it))
                })

        return deferred.await()
    }
}
