/*
 * Turns the callback-based poll answer request into a suspend call. A CompletableDeferred is
 * completed by whichever of the success or failure callbacks runs, and the caller resumes with
 * that SimpleResult.
 */
package com.syrino.android.features.quiz.services

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData

import kotlinx.coroutines.CompletableDeferred

@StabilityInferred(parameters = 0)
class AnswerServiceImpl : AnswerService {
    override suspend fun submitAnswer(
        postId: Long,
        choice: ChoiceBodyData,
        includeAttemptData: Boolean,
    ): SimpleResult<AnswerData, CommandError> {
        val result = CompletableDeferred<SimpleResult<AnswerData, CommandError>>()

        NetworkPresenter.answerPoll(
            MBApplication.mainActivity,
            postId,
            choice,
            { result.complete(SimpleResult.Success(it)) },
            { result.complete(SimpleResult.Failure(it)) },
            includeAttemptData
        )

        // Suspends until a callback completes the deferred. If neither callback runs, the caller
        // stays suspended until its coroutine is cancelled.
        return result.await()
    }
}
