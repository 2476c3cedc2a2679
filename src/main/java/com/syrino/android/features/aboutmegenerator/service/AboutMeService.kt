package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData

/**
 * Reads the About Me questions and generates an About Me text from the answers.
 */
interface AboutMeService {
    suspend fun generateAboutMe(payload: AboutMeQuestions): SimpleResult<AboutMeData, CommandError>

    suspend fun getAboutMeQuestions(): SimpleResult<AboutMeQuestions, CommandError>
}
