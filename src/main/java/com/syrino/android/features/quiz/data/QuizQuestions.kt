/*
 * Keeps an app-wide, in-memory cache of course item cards keyed by id, cleared on session start,
 * shutdown and termination so entries don't carry over between sessions.
 */
package com.syrino.android.features.quiz.data

import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.features.feed.cards.post.course.CourseItemCard

import java.util.LinkedHashMap

object QuizQuestions : SessionModel {
    /**
     * LinkedHashMap keeps cards in insertion order.
     */
    private val quizQuestionsById = LinkedHashMap<Long, CourseItemCard>()

    fun addQuizQuestion(id: Long, quizQuestion: CourseItemCard) {
        // A repeated id replaces the earlier card.
        quizQuestionsById[id] = quizQuestion
    }

    operator fun get(id: Long): CourseItemCard? {
        // Returns null for ids never added or cleared by a session event.
        return quizQuestionsById[id]
    }

    override fun onSessionInitialize() {
        quizQuestionsById.clear()
    }

    override fun onSessionShutdown() {
        quizQuestionsById.clear()
    }

    override fun onSessionTerminate() {
        quizQuestionsById.clear()
    }
}
