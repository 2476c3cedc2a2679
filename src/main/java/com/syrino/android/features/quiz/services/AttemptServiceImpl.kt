/*
 * Wraps three quiz-attempt requests of the network presenter as suspend functions, all using the
 * same bridge. Each call creates a fresh CompletableDeferred, the matching callback completes it
 * with Success or Failure, and the function awaits it before returning. Every request uses the
 * main activity from MBApplication as its context.
 */
package com.syrino.android.features.quiz.services

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData

import kotlinx.coroutines.CompletableDeferred

@StabilityInferred(parameters = 0)
class AttemptServiceImpl : AttemptsService {
    override suspend fun fetchAttempt(
        spaceId: Long,
        postId: Long,
        attemptId: Long
    ): SimpleResult<QuizAttemptData, CommandError> {
        val result = CompletableDeferred<SimpleResult<QuizAttemptData, CommandError>>()

        // Passes the post and attempt ids. The full attempt data comes back on success.
        NetworkPresenter.getQuizAttempt(
            MBApplication.mainActivity,
            postId,
            attemptId,
            { result.complete(SimpleResult.Success(it)) },
            { result.complete(SimpleResult.Failure(it)) }
        )

        return result.await()
    }

    /**
     * Returns the thin form of the attempt, unlike fetchAttempt, which yields full
     * QuizAttemptData.
     */
    override suspend fun fetchLatestAttempt(spaceId: Long, postId: Long): SimpleResult<QuizAttemptThinData, CommandError> {
        val result = CompletableDeferred<SimpleResult<QuizAttemptThinData, CommandError>>()

        NetworkPresenter.getLatestQuizAttempt(
            MBApplication.mainActivity,
            postId,
            { result.complete(SimpleResult.Success(it)) },
            { result.complete(SimpleResult.Failure(it)) }
        )

        return result.await()
    }

    override suspend fun submitAttempt(
        postId: Long,
        quizAttempt: QuizAttemptThinData
    ): SimpleResult<QuizAttemptData, CommandError> {
        val result = CompletableDeferred<SimpleResult<QuizAttemptData, CommandError>>()

        NetworkPresenter.submitQuizAttempt(
            MBApplication.mainActivity,
            postId,
            quizAttempt,
            { result.complete(SimpleResult.Success(it)) },
            { result.complete(SimpleResult.Failure(it)) }
        )

        // Any callback after the first is ignored, because complete has no effect on a deferred
        // that is already completed.
        return result.await()
    }
}
