/*
 * Must run in a coroutine, because it suspends on the quiz view model's submit call and then
 * branches on the SimpleResult it returns.
 */
package com.syrino.android.features.quiz.screens

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.ui.utils.DialogUtil

import timber.log.Timber

// Submits the current attempt and opens the results screen when it succeeds.
internal suspend fun submitQuizAttempt(fragment: QuizFragment) {
    when (val result = fragment.viewModel.submitQuizAttempt(fragment.attemptData)) {
        is SimpleResult.Success -> {
            QuizResultsFragment.create(
                fragment.viewModel.course,
                fragment.viewModel.quizData,
                result.data
            ).show()
            // The next button goes back to idle on both outcomes: after the results screen is
            // shown on success, or before the error dialog on failure.
            fragment.nextButtonComponent.model.markIdle()
        }

        is SimpleResult.Failure -> {
            Timber.e(result.error)
            fragment.nextButtonComponent.model.markIdle()
            DialogUtil.showError(result.error)
        }
    }
}
