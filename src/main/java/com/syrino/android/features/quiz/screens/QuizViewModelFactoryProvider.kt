/*
 * Wires QuizViewModel.Factory to its use case and service implementations. QuizFragment passes
 * this lambda to activityViewModels, which calls it only when it needs a new factory.
 */
package com.syrino.android.features.quiz.screens

import com.syrino.android.features.content.posts.services.PostServiceImpl
import com.syrino.android.features.quiz.services.AnswerServiceImpl
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl
import com.syrino.android.features.quiz.viewmodel.QuizViewModel

val QuizViewModelFactoryProvider = {
    QuizViewModel.Factory(
        GetQuestionDataUseCaseImpl(PostServiceImpl()),
        AnswerServiceImpl(),
        AttemptServiceImpl(),
    )
}
