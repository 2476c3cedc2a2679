package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Takes a newly created membership status: onboarding asks the questions of its bundle, and the
 * status is replaced before the caller hears of the success.
 */
class MembershipStatusCallback(
    val status: ExternalMembershipStatus,
    val handler: SubscriptionHandler,
    val onSuccess: MNAction,
    val onError: MNConsumer<*>
) : MNConsumer<ExternalMembershipStatusData>, Serializable {
    override fun acceptThrows(data: ExternalMembershipStatusData) {
        ExternalOnboarding.requestAccess.setQuestions(data.bundle.profileQuestions)
        status.membershipStatusData = data
        onSuccess.run()
    }
}
