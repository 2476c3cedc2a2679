/*
 * Recovers from a failed request-access status fetch. On a 404 it fetches only the questions, and
 * any other error is logged and passed to onError.
 */
package app.onboarding.flow

import app.actions3.DeferredConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

class RequestAccessFailureConsumer(
    val handler: SubscriptionHandler,
    val onError: MNConsumer<CommandError>,
    val requestAccess: ExternalRequestAccess,
    val onSuccess: MNAction
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        // The fallback fetch reuses the same handler and onError. Its success goes to a deferred
        // consumer that holds requestAccess and onSuccess. If the fallback fails, the error goes
        // to onError directly and never comes back to this consumer.
        if (error.isStatus(404)) {
            Timber.d("Request Access Status Unavailable. Fetching Questions Only...")
            NetworkPresenter.fetchRequestAccessQuestions(
                handler,
                DeferredConsumer(2, requestAccess, onSuccess),
                onError
            )
        } else {
            Timber.e("Unable to fetch request access questions or answers from any source!")
            onError.accept(error)
        }
    }
}
