/*
 * Tells the screening-questions model which position gained focus. The position is fixed when the
 * callback is built, and the answer passed to acceptThrows is ignored.
 */
package onboarding.wallet

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsComposite
import java.io.Serializable

class ScreeningQuestionFocusCallback(
    @JvmField val composite: ExternalScreeningQuestionsComposite,
    @JvmField val position: Int
) : MNConsumer<ExternalQuestionAnswerModel>, Serializable {

    override fun acceptThrows(answer: ExternalQuestionAnswerModel) {
        composite.model.signalOnFocusChanged(position)
    }
}
