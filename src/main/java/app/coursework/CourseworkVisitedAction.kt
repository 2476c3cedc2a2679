/*
 * Runs after a successful visit update. It records that a visited completion was sent only when
 * the card has a "visited" criterion and markVisited is true. It then clears any pending retry
 * listener and calls onSuccess.
 */
package app.coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import java.io.Serializable

class CourseworkVisitedAction(
    val model: CourseworkCompositeModel,
    val markVisited: Boolean,
    val onSuccess: MNAction,
) : MNAction, Serializable
{
    override fun runThrows() {
        if (model.courseItemCard.hasCompletionCriteria("visited") && markVisited) {
            model.hasSentVisitedCompletionToServer = true
        }
        model.pendingErrorClickListener = null
        onSuccess.run()
    }
}
