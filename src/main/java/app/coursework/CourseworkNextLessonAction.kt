/*
 * Deferred action that fetches the next lesson through the model with its handler and callbacks;
 * CourseworkErrorConsumer installs it as the retry listener after a failure.
 */
package app.coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class CourseworkNextLessonAction(
    val onSuccess: MNAction,
    val onError: MNAction,
    val model: CourseworkCompositeModel,
    val handler: SubscriptionHandler,
) : MNAction, Serializable
{
    override fun runThrows() {
        model.fetchNextLesson(handler, onSuccess, onError)
    }
}
