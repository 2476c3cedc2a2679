package com.syrino.android.features.textenhancement.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Rewrites a text in the given enhancement type.
 */
interface EnhanceText {
    suspend operator fun invoke(text: String, enhancementType: String): SimpleResult<String, CommandError>
}
