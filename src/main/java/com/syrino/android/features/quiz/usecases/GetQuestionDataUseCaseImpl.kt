/*
 * Resolves a question id to a CourseItemCard, checking the QuizQuestions store first and fetching
 * the post through PostService only on a miss. Each branch completes the CompletableDeferred
 * before it is awaited, so the await returns at once.
 */
package com.syrino.android.features.quiz.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.posts.services.PostService
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizQuestions
import kotlinx.coroutines.CompletableDeferred

class GetQuestionDataUseCaseImpl(private val postService: PostService) : GetQuestionDataUseCase {

    override suspend operator fun invoke(questionId: Long): SimpleResult<CourseItemCard, CommandError> {
        val result = CompletableDeferred<SimpleResult<CourseItemCard, CommandError>>()
        val data = QuizQuestions.get(questionId)
        if (data != null) {
            result.complete(SimpleResult.Success(data))
        } else {
            when (val response = postService.fetchPost(questionId)) {
                is SimpleResult.Success -> {
                    val postData = response.data
                    // Only poll posts become cards; any other type yields a generic error, while a
                    // fetch failure passes its own error through.
                    if (postData.type == "poll") {
                        val card = CourseItemCard(FeedData.fromPostData(postData))
                        // Storing the card lets the next call for this id skip the fetch.
                        QuizQuestions.addQuizQuestion(questionId, card)
                        result.complete(SimpleResult.Success(card))
                    } else {
                        result.complete(SimpleResult.Failure(CommandError.genericError()))
                    }
                }
                is SimpleResult.Failure -> result.complete(SimpleResult.Failure(response.error))
            }
        }
        return result.await()
    }

}
