package com.syrino.android.features.textenhancement.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.result.SimpleResult

/**
 * Rewrites a text in a chosen way and lists the ways offered.
 */
interface TextEnhancementService {
    suspend fun enhanceText(text: String, enhancementType: String): SimpleResult<String, CommandError>

    suspend fun getTextEnhancementTypes(): SimpleResult<List<TextEnhancementTypeData>, CommandError>
}
