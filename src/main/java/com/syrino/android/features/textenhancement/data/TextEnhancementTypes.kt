/*
 * Keeps one process-wide list of text enhancement types. getOrFetchTypes serves the list from
 * memory once it is loaded and otherwise fetches it through the use case, while refresh always
 * fetches. Results reach callers only through the onSuccess and onError consumers, never as return
 * values.
 */
package com.syrino.android.features.textenhancement.data

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.textenhancement.services.TextEnhancementServiceImpl
import com.syrino.android.features.textenhancement.usecases.GetTextEnhancementTypesImpl

object TextEnhancementTypes {
    /**
     * Null until a fetch succeeds. A failed fetch leaves it unchanged, so while it is still null
     * each getOrFetchTypes call goes back to the network.
     */
    private var cachedTypes: ArrayList<TextEnhancementTypeData>? = null

    private val textEnhancementTypesUseCase= GetTextEnhancementTypesImpl(TextEnhancementServiceImpl())

    private suspend fun fetchTypes(onSuccess: MNConsumer<List<TextEnhancementTypeData>>, onError: MNConsumer<CommandError>) {
        when (val result = textEnhancementTypesUseCase()) {
            is SimpleResult.Success -> {
                // Entries whose isEmpty() is true are dropped before caching, so callers never
                // receive them.
                cachedTypes = ArrayList(result.data.filter { !it.isEmpty() })
                onSuccess.accept(cachedTypes!!)
            }
            is SimpleResult.Failure -> onError.accept(result.error)
        }
    }

    suspend fun getOrFetchTypes(onSuccess: MNConsumer<List<TextEnhancementTypeData>>, onError: MNConsumer<CommandError>) {
        if (cachedTypes == null) {
            fetchTypes(onSuccess, onError)
        } else {
            onSuccess.accept(cachedTypes!!)
        }
    }

    suspend fun refresh(onSuccess: MNConsumer<List<TextEnhancementTypeData>>, onError: MNConsumer<CommandError>) {
        fetchTypes(onSuccess, onError)
    }
}
