/*
 * Once a token has been resolved for userId, decides whether to switch to, replace or create that
 * user's session. onInject is the NetworkFetchAction, kept under its MNAction type. It runs
 * directly for a new session, or is handed to SessionInjector after the old session ends.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

class UserTokenConsumer2(
    @JvmField val handler: SubscriptionHandler,
    @JvmField val userId: Long,
    @JvmField val muat: String,
    onInject: NetworkFetchAction,
    @JvmField val onComplete: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    @JvmField
    val onInject: MNAction = onInject

    override fun acceptThrows(t: Any?) {
        val tokenData = t as UserTokenData
        Timber.d("Resolved User Token from MUAT")
        // A stored token equal to the resolved one needs only activation; onComplete is passed on,
        // and onInject does not run on this path.
        if (AppSession.hasUserToken(userId) && AppSession.getUserToken(userId) == tokenData.tokenString)
        {
            // existing session identical to muat resolved session - change
            Timber.d("User session identical to MUAT-resolved session. Switching to Session...")
            AppSession.activateSession(handler, userId, onComplete)
        } else if (AppSession.hasUserToken(userId))
        {
            // muat session conflicts - have to terminate
            Timber.d("Terminating existing session...")
            // The conflicting session is ended first, and SessionInjector is given the new token
            // data and onInject.
            AppSession.terminateSession(handler, userId, true, SessionInjector(userId, tokenData, onInject))
        } else
        {
            Timber.d("Injecting new session and activating...")
            // The token is mapped before onInject runs, so it is already stored when the fetch
            // starts.
            AppSession.mapUserToken(userId, tokenData.tokenString)
            MNCallback.safeInvoke(onInject)
        }
    }
}
