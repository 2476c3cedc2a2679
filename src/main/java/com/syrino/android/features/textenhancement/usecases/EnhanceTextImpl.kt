/*
 * Use case for enhancing text that forwards the text and type to the injected
 * TextEnhancementService and returns its SimpleResult unchanged, with no validation or retry of
 * its own.
 */
package com.syrino.android.features.textenhancement.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.textenhancement.services.TextEnhancementService

class EnhanceTextImpl(
    private val textEnhancementService: TextEnhancementService
) : EnhanceText {
    override suspend fun invoke(text: String, enhancementType: String): SimpleResult<String, CommandError> {
        return textEnhancementService.enhanceText(text, enhancementType)
    }
}
