package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

/**
 * Gives the questions the About Me generator asks.
 */
interface GetAboutMeQuestions {
    suspend operator fun invoke(): SimpleResult<AboutMeQuestions, CommandError>
}
