package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

/**
 * The user step of AppSession.refresh: fetches the signed-in user of the current network with the
 * saved token; on success the session becomes active (state 100), on failure SessionCallbackConsumer
 * sorts the error into a session state. onComplete gets the result either way.
 */
class UserRefreshAction(
    val kind: Int,
    val handler: SubscriptionHandler,
    val onComplete: MNConsumer<AppSessionResult>
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Refreshing Session User...")
        NetworkPresenter.getUser(
            handler,
            AppSession.currentNetwork.id,
            AppSession.getUserToken(),
            MNConsumer<UserData> { userData ->
                Timber.d("User Refresh Successful ${userData.email} (${userData.id})")
                AppSession.currentUser = User.from(userData)
                AppSession.changeState(AppSessionState.READY)
                MNCallback.safeInvoke(onComplete, AppSessionResult.success())
            },
            SessionCallbackConsumer(1, onComplete as MNConsumer<Any?>)
        )
    }
}
