/*
 * Two-argument consumer that branches on kind. Kind 0 loads a video's saved progress. Any other
 * kind records an onboarding screening answer and refreshes the state of the submit button. The
 * constructor's payload and context, and both accepted arguments, are cast to different types in
 * each branch, so a mismatch throws ClassCastException.
 */
package media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.io.Serializable

class ProgressOrAnswerConsumer(val kind: Int, val payload: Serializable, val context: Any): MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(o: Any?, o1: Any?) {
        when(kind) {
            0-> {
                val video = payload as VideoSource
                val handler = context as SubscriptionHandler
                val callback = o as MNAction
                val onError = o1 as MNConsumer<*>
                // The fetch receives the subscription handler from context and the callback taken
                // from o.
                video.fetchSavedProgress(handler, callback)
            }
            else-> {
                val question = payload as RequestAccessQuestionData
                val model = context as InternalScreeningQuestionsFragmentModel
                val answerModel = o as InternalQuestionAnswerModel
                val value = o1 as String
                // The answer text is stored against the question's id in the onboarding
                // request-access object.
                InternalOnboarding.requestAccess.answerQuestion(question.id, value)
                // Runs after the answer is stored, so the submit button reflects the answer just
                // given.
                model.updateSubmitEnabled()
            }
        }
    }
}
