/*
 * Runs after the expired-session dialog is dismissed. It closes the main activity's drawer, then
 * ends the session through AppSession.terminateSession, with case 0 of SignInCallbackConsumer
 * wrapping the onSuccess action. The dismissal intent is not read.
 */
package app.dispatch

import android.content.Intent

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

/**
 * Terminates the expired session once the dialog is dismissed.
 */
class SessionExpiryDismissListener(
    @JvmField val handler: SubscriptionHandler,
    @JvmField val onSuccess: MNAction
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent?) {
                    MBApplication.mainActivity.closeDrawer(true)
                    Timber.d("Cleaning up expired session...")
                    AppSession.terminateSession(handler, false, SignInCallbackConsumer(0, onSuccess))
    }

}
