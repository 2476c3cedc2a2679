/*
 * Turns a realtime question-update message into a QuizUpdatedEvent on the app event bus. getEvents
 * declares the one event name handled. parseAndProcess deserializes the payload and sends the
 * event from a coroutine in the given scope.
 */
package com.syrino.android.features.quiz.realtime

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.presenters.utils.JsonConverter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class QuizQuestionsUpdatedEventListener(
    private val eventBus: Message.Bus<Event>,
    private val scope: CoroutineScope
) : RealtimeEvent() {

    override fun getEvents(): Array<String> {
        return arrayOf(
            UPDATE_EVENT
        )
    }

    override fun parseAndProcess(eventName: String, json: String) {
        // Any other event name is ignored.
        when (eventName) {
            UPDATE_EVENT -> {
                val quizUpdatedData = JsonConverter.deserializeQuizUpdateData(json)
                // Parsing runs on the calling thread; only the bus send is launched, so the caller
                // does not wait on it.
                scope.launch {
                    eventBus.send(
                        QuizUpdatedEvent(
                            quizId = quizUpdatedData.postId
                        )
                    )
                }
            }
        }
    }

    companion object {
        private const val UPDATE_EVENT = "quiz_questions_updated"
    }
}
