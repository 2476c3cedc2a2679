/*
 * A use case that fetches the about-me questions from AboutMeService.getAboutMeQuestions and
 * returns its SimpleResult unchanged, suspending for as long as the service call does.
 */
package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.service.AboutMeService

class GetAboutMeQuestionsImpl(val aboutMeService: AboutMeService) : GetAboutMeQuestions {
    override suspend fun invoke(): SimpleResult<AboutMeQuestions, CommandError> {
        return aboutMeService.getAboutMeQuestions()
    }
}
