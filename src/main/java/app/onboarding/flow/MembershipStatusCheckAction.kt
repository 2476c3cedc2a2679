/*
 * Recomputes the membership problem on the shared status and reports it through onSuccess. When
 * the problem is one of the two stale kinds, it first fetches fresher data from the network. The
 * network callbacks receive the same status object together with onSuccess, and network errors end
 * at onError.
 */
package app.onboarding.flow

import app.consumers2.SwitchCallbackConsumer
import app.dispatch.TerminateFailureConsumer
import app.dispatch3.ResultDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

class MembershipStatusCheckAction(
    val status: ExternalMembershipStatus,
    val handler: SubscriptionHandler,
    val onSuccess: MNConsumer<ExternalMembershipProblem>,
    val onError: MNConsumer<CommandError>
) : MNAction, Serializable {
    override fun runThrows() {
        // Must run before the problem is read, because every branch below depends on the value it
        // produces.
        status.computeProblem()
        if (status.problem == ExternalMembershipProblem.NONE) {
            Timber.d("No membership problems found.")
            onSuccess.accept(status.problem)
        } else {
            Timber.d("Problem Detected!")
            // Problems other than the two stale kinds are passed straight to onSuccess without a
            // fetch.
            when (status.problem) {
                // Fetches the request-access status. A 404 failure is recovered by
                // MembershipProblemConsumer, and any other failure reaches onError.
                ExternalMembershipProblem.STALE_REQUEST_ACCESS -> {
                    Timber.d("Fetching Request Access Status...")
                    NetworkPresenter.fetchRequestAccessStatus(
                        handler,
                        SwitchCallbackConsumer(3, status, onSuccess),
                        MembershipProblemConsumer(status, onSuccess, onError)
                    )
                }
                // Refetches the membership status. Failures reach onError through the terminating
                // failure consumer.
                ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> {
                    Timber.d("Fetching Membership Status...")
                    NetworkPresenter.fetchExternalMembershipStatus(
                        handler,
                        ResultDispatcher(7, status, onSuccess),
                        TerminateFailureConsumer(2, onError as MNConsumer<Any?>)
                    )
                }
                else -> onSuccess.accept(status.problem)
            }
        }
    }
}
