/*
 * On a command error, arms a retry and then reports the failure through onError.
 */
package app.coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class CourseworkErrorConsumer(
    val onError: MNAction,
    val onSuccess: MNAction,
    val model: CourseworkCompositeModel,
    val handler: SubscriptionHandler,
) : MNConsumer<CommandError>, Serializable
{
    override fun acceptThrows(e: CommandError) {
        // Set before onError runs, so code reacting to the error already finds this next-lesson
        // action as the pending click listener.
        model.pendingErrorClickListener =
            CourseworkNextLessonAction(onSuccess, onError, model, handler)
        onError.run()
    }
}
