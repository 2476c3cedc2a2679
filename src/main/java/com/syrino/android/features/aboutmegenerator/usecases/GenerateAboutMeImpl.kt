/*
 * A use case that passes the answered questions to AboutMeService.generateAboutMe and returns its
 * SimpleResult unchanged, so both the AboutMeData and any CommandError come straight from the
 * service.
 */
package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.service.AboutMeService

class GenerateAboutMeImpl(val aboutMeService: AboutMeService) : GenerateAboutMe {
    override suspend fun invoke(payload: AboutMeQuestions): SimpleResult<AboutMeData, CommandError> {
        return aboutMeService.generateAboutMe(payload)
    }
}
