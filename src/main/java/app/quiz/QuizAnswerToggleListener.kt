/*
 * Records the answer chosen on a quiz checkbox into the question fragment's view model, then
 * notifies the view model's answer-selected handler if one is set.
 */
package app.quiz

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.ui.components.CheckBoxComponent
import timber.log.Timber
import java.io.Serializable

class QuizAnswerToggleListener(
    val fragment: QuizQuestionFragment
) : MNBiConsumer<CheckBoxComponent, String>, Serializable {
    override fun accept(component: CheckBoxComponent, answer: String) {
        Timber.d("Toggled " + fragment.position)
        fragment.apply {
            // Nothing is stored or signalled when the fragment has no course item.
            if (courseItem.isNotNull()) {
                viewModel.localAnswers.put(courseItem?.postId ?: -1, answer)
                viewModel.onAnswerSelectedHandler?.run()
            }
        }
    }
}
