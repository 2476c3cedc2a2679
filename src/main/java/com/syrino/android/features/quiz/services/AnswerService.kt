/*
 * Single-call service that posts a choice for a quiz question.
 */
package com.syrino.android.features.quiz.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData

/**
 * Submits the answer to a quiz question.
 */
interface AnswerService {
    /**
     * Success carries AnswerData and failure a CommandError, both inside one SimpleResult.
     */
    suspend fun submitAnswer(
        postId: Long,
        choice: ChoiceBodyData,
        includeAttemptData: Boolean,
    ): SimpleResult<AnswerData, CommandError>
}
