/*
 * Takes a user token from an earlier step and uses it with the intermediate network's id from
 * AppSession to request the user's bubble errors. The request's two callbacks are a SignInConsumer
 * built from the token data, handler and onComplete, and case 0 of MultiCaseConsumer2, which gets
 * onComplete and the credentials.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.io.Serializable

/**
 * Receives the created user token and fetches the user's bubble errors with it.
 */
class UserTokenConsumer3(
    @JvmField val handler: SubscriptionHandler,
    @JvmField val credentials: ExternalUserCredentials,
    @JvmField val onComplete: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
                        val userData = o as UserTokenData
                        val id = AppSession.intermediateNetwork.id
                        NetworkPresenter.getUserBubbleErrors(handler, id, userData.tokenString, SignInConsumer(userData, handler, onComplete), MultiCaseConsumer2(0, onComplete, credentials))
    }

}
