/*
 * Finishes account termination. Index 0 cleans up the terminated session for the current network
 * and reports success to callback, while any other index reports false.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import timber.log.Timber
import java.io.Serializable

class TerminateAccountAction(
    val caseIndex    : Int,
    val callback     : MNConsumer<Any?>
) : MNAction, Serializable {
    override fun runThrows() { when (caseIndex) {
        0 -> {
            Timber.d("Terminated User Account Successfully!")
            // The current network id is read when the action runs, so cleanup applies to whichever
            // network is current at that moment.
            AppSession.cleanUpTerminatedSession(AppSession.currentNetwork.id)
            MNCallback.safeInvoke(callback, AppSessionResult.success())
        }
        else -> MNCallback.safeInvoke(callback, false)
    }}
}
