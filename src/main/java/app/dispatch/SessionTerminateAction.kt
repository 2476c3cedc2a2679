/*
 * Runs after a session has been terminated. It logs the event, clears what is stored for that
 * session id, and then sends a success result to the completion consumer through
 * MNCallback.safeInvoke.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import java.io.Serializable
import timber.log.Timber

class SessionTerminateAction(
	private val sessionId: Long,
	private val onComplete: MNConsumer<AppSessionResult>
) : MNAction, Serializable {
	public override fun runThrows() {
		Timber.d("Session Successfully Terminated!", *arrayOfNulls<Any>(0))
		// The cleanup runs before the callback, so the consumer is notified only after this
		// session's state has been cleared.
		AppSession.cleanUpTerminatedSession(sessionId)
		MNCallback.safeInvoke(onComplete, AppSessionResult.success())
	}
}
