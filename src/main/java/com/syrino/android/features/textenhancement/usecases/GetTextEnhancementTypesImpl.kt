/*
 * Use case that loads the available enhancement types by delegating to the injected
 * TextEnhancementService. TextEnhancementTypes builds it with TextEnhancementServiceImpl and calls
 * it through invoke().
 */
package com.syrino.android.features.textenhancement.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.textenhancement.services.TextEnhancementService

class GetTextEnhancementTypesImpl(
        private val textEnhancementService: TextEnhancementService
) : GetTextEnhancementTypes {
    override suspend fun invoke(): SimpleResult<List<TextEnhancementTypeData>, CommandError> {
        return textEnhancementService.getTextEnhancementTypes()
    }
}
