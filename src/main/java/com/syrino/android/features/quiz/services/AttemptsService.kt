/*
 * Reads give either a full attempt by id or the latest attempt in thin form; submitting sends a
 * thin attempt and gets a full one back.
 */
package com.syrino.android.features.quiz.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData

/**
 * Reads and submits the user's attempts at a quiz.
 */
interface AttemptsService {
    /**
     * The full form adds the questions and the score percentages.
     */
    suspend fun fetchAttempt(spaceId: Long, postId: Long, attemptId: Long): SimpleResult<QuizAttemptData, CommandError>

    suspend fun fetchLatestAttempt(spaceId: Long, postId: Long): SimpleResult<QuizAttemptThinData, CommandError>

    suspend fun submitAttempt(postId: Long, quizAttempt: QuizAttemptThinData): SimpleResult<QuizAttemptData, CommandError>
}
