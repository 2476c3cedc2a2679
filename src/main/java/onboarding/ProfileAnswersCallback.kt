package onboarding

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import java.io.Serializable

/**
 * Takes the answers a member already gave to a bundle's profile questions: onboarding gets the
 * questions and those answers back, then the fetched status replaces the current one and the
 * caller hears of the success.
 */
class ProfileAnswersCallback(
    val data: ExternalMembershipStatusData,
    val status: ExternalMembershipStatus,
    val kind: Int,
    val onSuccess: MNAction
) : MNConsumer<RequestAccessAnswerListData>, Serializable {
    override fun acceptThrows(answers: RequestAccessAnswerListData) {
        ExternalOnboarding.requestAccess.setQuestions(data.bundle.profileQuestions)
        ExternalOnboarding.requestAccess.restoreAnswers(answers.answers)
        status.membershipStatusData = data
        onSuccess.run()
    }
}
