package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import kotlinx.coroutines.CompletableDeferred

/**
 * Each call bridges a callback-based NetworkPresenter request into a suspend function by
 * completing a CompletableDeferred from its callbacks.
 */
class AboutMeServiceImpl : AboutMeService {
    override suspend fun generateAboutMe(payload: AboutMeQuestions): SimpleResult<AboutMeData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<AboutMeData, CommandError>>()
        NetworkPresenter.generateAboutMe(
            MBApplication.mainActivity,
            payload,
            { deferred.success(it) },
            { deferred.error(it) }
        )

        // Suspends until one of the two callbacks completes the deferred.
        return deferred.await()
    }

    override suspend fun getAboutMeQuestions(): SimpleResult<AboutMeQuestions, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<AboutMeQuestions, CommandError>>()
        NetworkPresenter.getAboutMeQuestions(
            MBApplication.mainActivity,
            { deferred.success(it) },
            { result -> result.exception?.let { deferred.error(it) } }
        )
        return deferred.await()
    }

}
