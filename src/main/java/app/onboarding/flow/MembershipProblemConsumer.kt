/*
 * Handles an error from a request-access status fetch. A 404 is treated as recoverable, and every
 * other error is passed to onError.
 */
package app.onboarding.flow

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import java.io.Serializable
import timber.log.Timber

class MembershipProblemConsumer(
    val status: ExternalMembershipStatus,
    val onSuccess: MNConsumer<ExternalMembershipProblem>,
    val onError: MNConsumer<CommandError>
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        // A 404 means there is no invite request. The shared status is set to unanswered private
        // questions first, so it already holds the problem when onSuccess receives that same
        // value.
        if (error.isStatus(404)) {
            Timber.d("No Invite Request. Answers Required (Recoverable)!")
            status.problem = ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED
            onSuccess.accept(ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED)
        } else {
            onError.accept(error)
        }
    }
}
