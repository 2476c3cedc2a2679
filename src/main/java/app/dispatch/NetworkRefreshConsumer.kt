package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import java.io.Serializable
import timber.log.Timber

/**
 * The network step of AppSession.refresh: once the network data is refetched the next step (the
 * user refresh) runs; a failed refetch ends the refresh with its result.
 */
class NetworkRefreshConsumer(
    val kind: Int,
    val next: MNAction,
    val onComplete: MNConsumer<AppSessionResult>
) : MNConsumer<AppSessionResult>, Serializable {
    override fun acceptThrows(t: AppSessionResult) {
        if (t.isSuccess) {
            next.run()
        } else {
            Timber.w("Session refresh stopped: network data could not be refetched")
            MNCallback.safeInvoke(onComplete, t)
        }
    }
}
