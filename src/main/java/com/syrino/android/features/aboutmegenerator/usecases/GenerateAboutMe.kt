/*
 * A use case exposed as a suspend operator, so a caller inside a coroutine invokes it like a
 * function with the answered questions as payload.
 */
package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData

/**
 * Generates an About Me text from the answered questions.
 */
interface GenerateAboutMe {
    suspend operator fun invoke(payload: AboutMeQuestions): SimpleResult<AboutMeData, CommandError>
}
