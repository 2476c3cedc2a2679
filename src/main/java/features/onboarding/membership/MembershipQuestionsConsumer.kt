/*
 * Finishes two onboarding callbacks, chosen by kind, and runs onSuccess after each. Kind 0
 * restores the profile questions and saved answers from a membership status. The other kind
 * removes a busy handler from a component's model. data and status change meaning with kind.
 */
package features.onboarding.membership

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlin.jvm.internal.Ref
import java.io.Serializable

class MembershipQuestionsConsumer(
    private val kind: Int,
    private val onSuccess: MNAction,
    private val data: Any,
    private val status: Any,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val statusData = data as InternalMembershipStatusData
                val membershipStatus = status as InternalMembershipStatus
                val answers = value as RequestAccessAnswerListData
                val onboarding = InternalOnboarding
                // The questions are set before the answers are restored, so restoreAnswers works
                // on the bundle's current question list.
                onboarding.requestAccess.setQuestions(statusData.bundle.profileQuestions)
                onboarding.requestAccess.restoreAnswers(answers.answers)
                membershipStatus.statusData = statusData
                onSuccess.run()
            }
            else -> {
                val container = data as BaseComponent<*, *>
                // The handler comes through a Ref.ObjectRef filled in after this consumer is made,
                // so it is read only when the callback fires.
                val handlerRef = status as Ref.ObjectRef<*>
                val consumer = handlerRef.element
                // An unset handler fails the same way a Kotlin lateinit read does, and onSuccess
                // does not run.
                if (consumer == null) {
                    throw UninitializedPropertyAccessException("lateinit property handler has not been initialized")
                }
                container.model.removeOnBusyHandler(consumer as MNConsumer<Any?>)
                onSuccess.run()
            }
        }
    }
}
