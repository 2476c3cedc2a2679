/*
 * Two-argument callback that ignores the model and moves the screening questions screen to the
 * given question position.
 */
package app.onboarding.callbacks

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import java.io.Serializable

class ScreeningIndexConsumer(
    val screen: InternalScreeningQuestionsFragmentModel,
) : MNBiConsumer<InternalScreeningQuestionsModel?, Int?>,
    Serializable {
    override fun accept(
        model: InternalScreeningQuestionsModel?,
        index: Int?,
    ) {
        // A null index throws here, since it is cast to a non-null Int.
        screen.updateQuestionPosition(index as Int)
    }
}
