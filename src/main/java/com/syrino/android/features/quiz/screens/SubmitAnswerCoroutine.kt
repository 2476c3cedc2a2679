/*
 * Saves the answer on the current page and handles the outcome. The flag for the last question
 * makes the save submit the attempt, and the attempt that comes back is stored on the fragment.
 */
package com.syrino.android.features.quiz.screens

import app.network.consumers.ViewCallbackConsumer
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

internal suspend fun submitAnswer(fragment: QuizFragment, viewModel: QuizViewModel) {
    // The page index and the last-question flag are read when the save starts. The second
    // isLastQuestion check below reads the fragment's state again after the save has finished.
    when (val result = viewModel.saveAnswer(fragment.currentPage, fragment.isLastQuestion())) {
        is SimpleResult.Success -> {
            if (fragment.isLastQuestion()) {
                fragment.attemptData = result.data.quizAttempt
            }
            viewModel.toggleUserCanContinue(true)
            fragment.nextButtonComponent.model.markIdle()
            // The saved answer moves the quiz on: the next question, or the submit prompt after the last
            ViewCallbackConsumer(fragment, 14).accept(result.data)
        }
        is SimpleResult.Failure -> {
            Timber.e(result.error)
            // The button is set back to idle in both branches, so a failed save can be tried
            // again.
            fragment.nextButtonComponent.model.markIdle()
            DialogUtil.showError(result.error)
        }
    }
}
