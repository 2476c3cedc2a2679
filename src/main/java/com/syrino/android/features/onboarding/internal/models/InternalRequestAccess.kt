/*
 * Holds request-access questions keyed by their id and the user's answers keyed by question id,
 * and fetches the questions and submits the answers over the network. Fetching replaces the
 * questions through setQuestions, which also drops answers whose question is no longer present.
 * Both submit paths build a body with one entry per known question. As a result, answers to
 * unknown ids are never sent, and unanswered questions go out with the String.empty() fallback.
 */
package com.syrino.android.features.onboarding.internal.models

import androidx.annotation.VisibleForTesting

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.RequestAccessAnswerData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessAnswerBody
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class InternalRequestAccess {
    /**
     * Mutable and internal so code in the same module can write to it. The answers property
     * exposes the same map read-only for tests.
     */
    internal val answersById = mutableMapOf<Long, String>()
    @VisibleForTesting
    val answers: Map<Long, String> get() = answersById

    var questions = mapOf<Long, RequestAccessQuestionData>()

    fun setQuestions(profileQuestions: Collection<RequestAccessQuestionData>) {
        questions = profileQuestions.associateBy { it.id }

        // For example, stored answers for ids 1, 2 and 3 with new questions 1 and 3 leave only the
        // answers for ids 1 and 3.
        answersById.entries.removeIf { !questions.containsKey(it.key) }
    }

    val hasQuestions get() = questions.isNotEmpty()

    val questionCount get() = questions.count()

    val allRequiredQuestionsAnswered : Boolean
        get() {
            // Optional questions are ignored. The result is true when there are no required
            // questions, including when there are no questions at all.
            val requiredQuestionIds = questions.filterValues { it.isRequired }.keys

            return requiredQuestionIds.all { answersById.containsKey(it) }
        }

    fun answerQuestion(questionId: Long, answer: String) {
        // Skips the write when the same answer is already stored; otherwise it inserts or
        // overwrites. The resulting map is the same either way.
        if (answersById.containsKey(questionId) && answersById[questionId] == answer) return

        answersById[questionId] = answer
    }

    /**
     * Replaces every answer without checking the current questions, so entries for unknown ids
     * remain until the next setQuestions.
     */
    fun restoreAnswers(answers: List<RequestAccessAnswerData>) {
        answersById.clear()
        answers.forEach {
            answersById[it.question.id] = it.text
        }
    }

    fun submitProfileQuestionAnswers(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Submitting Answers...")
        // Also sends the bundle id from the payment info, so the bundle must already be set, as
        // beginOrContinuePlanSelection does.
        NetworkPresenter.submitProfileQuestionAnswers(
            handler,
            buildRequestBody(),
            InternalOnboarding.paymentInfo.bundle.id,
            { onSuccess.run() },
            onError
        )
    }

    fun fetch(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Attempting Fetch of Request Access Status for Questions and Answers...")

        // The questions are replaced before onSuccess runs, so the callback sees the fresh
        // questions and the pruned answers.
        NetworkPresenter.fetchRequestAccessStatus(
            handler,
            { setQuestions(it.questions); onSuccess.run() },
            { onError.accept(it) }
        )
    }

    fun submit(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Submitting Answers...")

        NetworkPresenter.submitRequestAccessAnswers(
            handler,
            buildRequestBody(),
            { onSuccess.run() },
            onError
        )
    }

    @VisibleForTesting
    fun setQuestionsForTesting(testingMap: Map<Long, RequestAccessQuestionData>) {
        // Copies the map directly, skipping the answer pruning that setQuestions performs.
        this.questions = testingMap.toMap()
    }

    /**
     * Returns String.empty() for a question with no stored answer.
     */
    fun getAnswer(questionId: Long) = answersById[questionId] ?: String.empty()

    fun clear() {
        answersById.clear()
        questions = mapOf()
    }

    private fun buildRequestBody() : RequestAccessBody {
        val body = RequestAccessBody()
        // Iterates in the questions map's order, which follows the insertion order from
        // associateBy.
        questions.forEach {
            body.answers.add(RequestAccessAnswerBody().apply {
                id = it.key
                text = answersById[it.key] ?: String.empty()
            })
        }

        return body
    }
}
