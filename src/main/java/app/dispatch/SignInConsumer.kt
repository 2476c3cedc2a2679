/*
 * Serves as a one-shot consumer with two roles fixed by the constructor. In kind 0 it receives the
 * signed-in user's data and stores it as the current user. It then promotes the intermediate
 * network, finalizes the session with the stored token and fetches network data, passing the
 * original consumer on wrapped. In kind 1 it reacts to a button value by running the profile photo
 * button action through a new debouncer.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel.ProfilePhotoButtonAction
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

/**
 * Handles either the signed-in user's data or a debounced profile button click, chosen by [kind].
 */
class SignInConsumer : MNConsumer<Any?>, Serializable {
    @JvmField
    val kind: Int

    @JvmField
    val handler: SubscriptionHandler

    /**
     * The UserTokenData for kind 0, the fragment model for kind 1.
     */
    @JvmField
    val payload: Any

    /**
     * The consumer to notify for kind 0, the ButtonModel for kind 1.
     */
    @JvmField
    val callback: Any

    constructor(
        token: UserTokenData,
        handler: SubscriptionHandler,
        consumer: MNConsumer<Any?>
    ) {
        this.kind = 0
        this.handler = handler
        this.payload = token
        this.callback = consumer
    }

    constructor(
        model: ExternalAccountManagementFragmentModel,
        button: ButtonModel,
        handler: SubscriptionHandler
    ) {
        this.kind = 1
        this.handler = handler
        this.payload = model
        this.callback = button
    }

    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val token = payload as UserTokenData
                val consumer = callback as MNConsumer<Any?>
                val userData = value as UserData
                AppSession.currentUser = User.from(userData)
                Timber.d("Signed In User: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")

                val session = AppSession
                // The current user, network promotion and session finalization are set in this
                // order before the network fetch starts.
                AppSession.promoteIntermediateNetwork()
                session.finalizeNewSession(token.tokenString)

                Timber.d("Refreshing Network...")
                // As after sign-up, a successful refresh marks the session signed in (state 100)
                // before the sign-in caller receives the result.
                AppSession.fetchNetworkData(handler, ResultRoutingConsumer(1, consumer))
            }
            else -> {
                val model = payload as ExternalAccountManagementFragmentModel
                val button = callback as ButtonModel
                // The clicked value is only cast; the action uses the button stored at
                // construction.
                value as ButtonModel
                // A new MNDebouncer is created on every call instead of being kept in a field.
                MNDebouncer().debouncedAction(ProfilePhotoButtonAction(model, button, handler)).run()
            }
        }
    }
}
