/*
 * Responds to a tap on an action card by fetching one quiz attempt in the composite's lifecycle
 * scope, then showing either the results screen or an error dialog.
 */
package app.coursework

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.launch

class CourseworkQuizLaunchConsumer(
    val actionCard: ActionCardModel,
    val composite: CourseworkComposite,
    val quizId: Long,
) : MNConsumer<ActionCardModel>, Serializable
{
    override fun acceptThrows(card: ActionCardModel) {
        // The card stays busy while the coroutine runs, and both result branches mark it idle
        // before showing anything.
        actionCard.markBusy()
        composite.lifecycleScope.launch {
            // The composite's model is cast to CourseworkCompositeModel at each use, so any other
            // model type throws ClassCastException.
            when(val response = (composite.model as CourseworkCompositeModel).fetchQuizAttempt(quizId)) {
                is SimpleResult.Success -> {
                    actionCard.markIdle()
                    // The results screen is built from the model's course, its course item card
                    // and the fetched attempt.
                    QuizResultsFragment.create((composite.model as CourseworkCompositeModel).getCourse(),
                               (composite.model as CourseworkCompositeModel).courseItemCard,
                               response.data).show()
                }
                is SimpleResult.Failure -> {
                    actionCard.markIdle()
                    DialogUtil.showError(response.error)
                }
            }
        }

    }
}
