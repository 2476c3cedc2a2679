/*
 * Use case that lists the offered enhancement types, or gives a CommandError when the lookup
 * fails.
 */
package com.syrino.android.features.textenhancement.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.result.SimpleResult

/**
 * Lists the text enhancement types offered.
 */
interface GetTextEnhancementTypes {
    suspend operator fun invoke(): SimpleResult<List<TextEnhancementTypeData>, CommandError>
}
