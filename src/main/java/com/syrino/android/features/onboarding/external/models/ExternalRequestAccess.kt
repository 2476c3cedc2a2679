/*
 * Keeps request-access questions and the user's answers in memory between a fetch and a submit.
 * fetch loads both through NetworkPresenter, answerQuestion records edits, and both submit methods
 * send one answer per current question. A failed fetch clears everything, so questions must be
 * loaded before submitting.
 */
package com.syrino.android.features.onboarding.external.models

import androidx.annotation.VisibleForTesting

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.RequestAccessAnswerData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessAnswerBody
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

class ExternalRequestAccess
{
    // Answers by question id; may hold ids with no matching question, and the request body leaves
    // those out.
    @VisibleForTesting
    val answers = mutableMapOf<Long, String>()
    var questions: Map<Long, RequestAccessQuestionData> = mapOf()

    private fun buildRequestBody() : RequestAccessBody
    {
        val body = RequestAccessBody()
        // Walks questions, not answers: questions {1,2} with answers {1:"a", 9:"b"} yield
        // [(1,"a"), (2,"")].
        questions.keys.forEach { qID ->
            body.answers.add(RequestAccessAnswerBody().apply {
                id = qID
                text = answers[qID] ?: String.empty()
            })
        }
        return body
    }

    fun answerQuestion(questionId: Long,
                       answer: String)
    {
        // Skips the write when the identical answer is already stored; an empty string still
        // overwrites.
        if (answers.contains(questionId) && answers[questionId] == answer) return

        answers[questionId] = answer
    }

    fun clear()
    {
        answers.clear()
        questions = mapOf()
    }

    fun fetch(handler: SubscriptionHandler,
              onSuccess: MNAction,
              onError: MNConsumer<CommandError>)
    {
        Timber.d("Attempting Fetch of Request Access Status for Questions and Answers...")
        NetworkPresenter.fetchRequestAccessStatus(
            handler,
            { status ->
                setQuestions(status.questions)
                // Runs after setQuestions, so the server's answer list replaces whatever the prune
                // left.
                restoreAnswers(status.answers)
                onSuccess.run()
            },
            { error ->
                clear()
                onError.accept(error)
            }
        )
    }

    // Only existence is checked, so an empty answer counts; with no required questions this is
    // true.
    val allRequiredQuestionsAnswered : Boolean
        get() = questions.filter { it.value.isRequired }
            .all { (qid, _) -> answers.contains(qid) }

    fun getAnswer(questionId: Long) : String
    {
        return answers[questionId] ?: String.empty()
    }

    val hasQuestions : Boolean
        get() = questions.isNotEmpty()

    val questionCount : Int
        get() = questions.size

    // Replaces rather than merges; a repeated question id keeps the later text.
    fun restoreAnswers(answers: List<RequestAccessAnswerData>)
    {
        this.answers.clear()
        answers.forEach { this.answers[it.question.id] = it.text }
    }

    @VisibleForTesting
    fun setQuestionsForTesting(testingMap: Map<Long, RequestAccessQuestionData>)
    {
        // Copies the map and, unlike setQuestions, leaves answers unpruned.
        questions = testingMap.toMap()
    }

    fun submit(handler: SubscriptionHandler,
               onSuccess: MNAction,
               onError: MNConsumer<CommandError>)
    {
        Timber.d("Submitting Answers...")
        NetworkPresenter.submitRequestAccessAnswers(
            handler,
            buildRequestBody(),
            { onSuccess.run() },
            onError
        )
    }

    fun submitProfileQuestionAnswers(handler: SubscriptionHandler,
                                     onSuccess: MNAction,
                                     onError: MNConsumer<CommandError>)
    {
        Timber.d("Submitting Answers...")
        // Reads the bundle id from ExternalOnboarding's stored credentials at call time.
        NetworkPresenter.submitProfileQuestionAnswers(
            handler,
            buildRequestBody(),
            ExternalOnboarding.userCredentials.bundle.id,
            { onSuccess.run() },
            onError
        )
    }

    fun setQuestions(profileQuestions: Collection<RequestAccessQuestionData>)
    {
        // associateBy keeps the last question for a repeated id.
        questions = profileQuestions.associateBy { it.id }

        // Answers {1,2,3} with questions {1,3} become {1,3}.
        answers.entries.removeIf { !questions.containsKey(it.key) }
    }
}
