/*
 * Handles the error outcome of a session termination request, and in both branches reports back to
 * onComplete with an AppSessionResult. Which result is sent depends only on the error's status.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

// Handles a failed session termination; an already expired or missing session counts as success.
class SessionTerminationConsumer(val sessionId: Long, val onComplete: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(responseError: Any?) {
        val commandError = responseError as CommandError
        // A status of 498 or 404 is treated as the session already being gone. The local session
        // for sessionId is cleaned up and success is reported.
        if (commandError.isAnyOfStatus(498, 404)) {
            Timber.d("Session Already Terminated!")
            AppSession.cleanUpTerminatedSession(sessionId)
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        } else {
            Timber.d("Session Termination Failure: ${commandError.message}")
            // For any other status no cleanup is done here, and the failure result wraps the
            // original error.
            MNCallback.safeInvoke(onComplete, AppSessionResult.generalFailure(commandError))
        }
    }
}
