/*
 * On a command error, stores a completion action built from the same model, handler, flag and
 * callbacks as the model's pending error click listener, so a later click repeats the update.
 * Unlike CourseworkErrorConsumer, it runs no callback itself.
 */
package app.coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class CourseworkRetryConsumer(
    val model: CourseworkCompositeModel,
    val handler: SubscriptionHandler,
    val markComplete: Boolean,
    val onSuccess: MNAction,
    val onError: MNAction,
) : MNConsumer<CommandError>, Serializable
{
    override fun acceptThrows(e: CommandError) {
        model.pendingErrorClickListener =
            CourseworkCompletionAction(model, handler, markComplete, onSuccess, onError)
    }
}
