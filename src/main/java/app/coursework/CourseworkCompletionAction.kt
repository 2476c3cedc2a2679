/*
 * Deferred action that, when run, asks the model to update the post's completion status, passing
 * the handler, the markComplete flag and both callbacks through unchanged.
 */
package app.coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class CourseworkCompletionAction(
    val model: CourseworkCompositeModel,
    val handler: SubscriptionHandler,
    val markComplete: Boolean,
    val onSuccess: MNAction,
    val onError: MNAction,
) : MNAction, Serializable
{
    override fun runThrows() {
        model.updatePostCompletionStatus(handler, markComplete, onSuccess, onError)
    }
}
