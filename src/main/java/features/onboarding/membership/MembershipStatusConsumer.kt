/*
 * Decides the next onboarding step from a fetched membership status. It creates a new status,
 * loads saved answers, or takes the fetched data as it is. In all three cases onSuccess is run at
 * the end, directly or by the callback given to the network call.
 */
package features.onboarding.membership

import app.dispatch.SessionResultConsumer
import app.dispatch.SwitchCallbackConsumer
import app.dispatch.TaggedActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class MembershipStatusConsumer(
    private val status: InternalMembershipStatus,
    private val handler: SubscriptionHandler,
    private val bundleId: Long,
    private val onSuccess: MNAction,
    private val onError: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val statusData = value as InternalMembershipStatusData
        // An empty status, or one for a plan other than the plan in paymentInfo, makes the code
        // create a new membership status for bundleId.
        if (statusData.isEmpty() || statusData.planId != InternalOnboarding.paymentInfo.plan.id) {
            NetworkPresenter.createInternalMembershipStatus(
                handler, bundleId, InternalOnboarding.paymentInfo.plan.id,
                TaggedActionConsumer(6, status, onSuccess),
                SessionResultConsumer(3, onError),
            )
        } else if (status.statusData.profileQuestionsAnswered) {
            // This test reads the status already stored, not the fetched one.
            // MembershipQuestionsConsumer then stores the fetched data after restoring the
            // answers.
            NetworkPresenter.fetchProfileQuestionAnswers(
                handler, status.statusData.bundle.id,
                MembershipQuestionsConsumer(0, onSuccess, statusData, status),
                SwitchCallbackConsumer(4, onError),
            )
        } else {
            // With no answers to load, the questions come from the fetched bundle, and that data
            // replaces the stored status before onSuccess runs.
            InternalOnboarding.requestAccess.setQuestions(statusData.bundle.profileQuestions)
            status.statusData = statusData
            onSuccess.run()
        }
    }
}
