package com.syrino.android.features.quiz.screens

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

internal suspend fun submitAnswer(fragment: QuizFragment, viewModel: QuizViewModel) {
    when (val result = viewModel.saveAnswer(fragment.currentPage, fragment.isLastQuestion())) {
        is SimpleResult.Success -> {
            // The attempt returned by the server is kept only after the final answer, which is
            // when the save finalizes the quiz.
            if (fragment.isLastQuestion()) {
                fragment.attemptData = result.data.quizAttempt
            }
            viewModel.toggleUserCanContinue(true)
            fragment.nextButtonComponent.model.markIdle()
        }
        is SimpleResult.Failure -> {
            Timber.e(result.error)
            // The button is returned to idle in both outcomes, so a failed save can be retried.
            fragment.nextButtonComponent.model.markIdle()
            DialogUtil.showError(result.error)
        }
    }
}
