/*
 * Acts as the callback for a session result: it maps the stored token string to the stored user id
 * in AppSession, then invokes the action given at construction.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.json.UserTokenData
import java.io.Serializable
import timber.log.Timber

class SessionInjector(@JvmField val userId: Long,
                      @JvmField val tokenData: UserTokenData,
                      @JvmField val onInjectAndActivate: MNAction) : MNConsumer<AppSessionResult>, Serializable {
    override fun acceptThrows(data: AppSessionResult) {
        Timber.d("Injecting new session and activating...")
        // The mapping happens first; the action is invoked only after it returns.
        AppSession.mapUserToken(userId, tokenData.tokenString)
        MNCallback.safeInvoke(onInjectAndActivate)
    }
}
