/*
 * Handles the result of a membership-related request and then asks the current User to refresh
 * through the shared SubscriptionHandler. Each constructor fixes type, so type is only ever 0 or
 * 1, and payload holds what that path needs later: the CommandError for type 0 or the
 * ExternalMembershipStatus for type 1. In both paths the caller's onSuccess and onError are
 * wrapped in new callbacks and handed to refresh rather than called directly.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.FragmentStateAction
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.io.Serializable

class MembershipRefreshConsumer : MNConsumer<Any?>, Serializable {
    // 0: refresh the user after a space fetch, 1: store a created membership status and refresh the user
    val type: Int
    constructor(
        status: ExternalMembershipStatus,
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<Any?>
    ) {
        this.type = 1
        this.payload = status
        this.handler = handler
        this.onSuccess =onSuccess
        this.onError = onError
    }
    constructor(
        handler: SubscriptionHandler,
        error: CommandError,
        onSuccess: MNAction,
        onError: MNConsumer<Any?>
    ) {
        this.type = 0
        this.payload = error
        this.handler = handler
        this.onSuccess = onSuccess
        this.onError = onError
    }
    /**
     * Typed as Any because its class depends on the constructor used; acceptThrows casts it back
     * according to type.
     */
    val payload: Any
    val handler: SubscriptionHandler
    val onSuccess: MNAction
    val onError: MNConsumer<Any?>
    override fun acceptThrows(arg: Any?) {
        when (this.type) {
            0 -> {
                // The stored error is not raised here; it goes to the refresh failure callback
                // together with onError, while the fetched FlexSpace goes to the success callback.
                val error = this.payload as CommandError
                    val space = arg as FlexSpace
                    User.current().refresh(
                        handler,
                        ActionRouter2(0, this.onSuccess, space),
                        ValueRouter(0, this.onError, error)
                    )
                    return
                }
            else -> {
                val status = this.payload as ExternalMembershipStatus
                    val data = arg as ExternalMembershipStatusData
                    // The status and profile questions are stored before the refresh is requested,
                    // so they are set whether the refresh later succeeds or fails.
                    status.membershipStatusData = data
                    ExternalOnboarding.requestAccess.setQuestions(data.bundle.profileQuestions)
                    User.current().refresh(
                        handler,
                        FragmentStateAction(this.onSuccess, 5),
                        TaggedResultConsumer(3, this.onError)
                    )
                    return
                }
        }
    }
}
