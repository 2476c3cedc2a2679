/*
 * Turns the callback-style NetworkPresenter requests into suspend functions. Each method creates a
 * CompletableDeferred, hands NetworkPresenter a success callback and a failure callback that
 * complete it with a SimpleResult, then suspends until one of them fires. Both requests pass
 * MBApplication.mainActivity as their context.
 */
package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import kotlinx.coroutines.CompletableDeferred

class AboutMeServiceImpl : AboutMeService {
    override suspend fun generateAboutMe(payload: AboutMeQuestions): SimpleResult<AboutMeData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<AboutMeData, CommandError>>()
        NetworkPresenter.generateAboutMe(
            MBApplication.mainActivity,
            payload,
            { deferred.complete(SimpleResult.success(it)) },
            { deferred.complete(SimpleResult.failure(it)) }
        )

        // The await resumes with whichever callback completed first, since later complete calls
        // are ignored; if neither callback runs, this never resumes.
        return deferred.await()
    }

    override suspend fun getAboutMeQuestions(): SimpleResult<AboutMeQuestions, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<AboutMeQuestions, CommandError>>()
        // Unlike generateAboutMe, the success data goes through AboutMeQuestions.createFromData
        // before it is wrapped.
        NetworkPresenter.getAboutMeQuestions(
            MBApplication.mainActivity,
            { deferred.complete(SimpleResult.success(AboutMeQuestions.createFromData(it))) },
            { result -> deferred.complete(SimpleResult.failure(result)) }
        )
        return deferred.await()
    }

}
