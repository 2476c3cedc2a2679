/*
 * Completes a LinkedIn sign-in once its dialog closes, reading the outcome from the result
 * intent's extras. On success it replaces whatever credentials were held with the LinkedIn token
 * and expiry, then runs onSuccess. Otherwise it passes a CommandError to onError.
 */
package app.dispatch

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

class LinkedInAuthDismissListener(
    val userCredentials: ExternalUserCredentials,
    val onSuccess: MNAction,
    val dialog: ExternalLinkedInDialog,
    val onError: MNConsumer<CommandError>,
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent) {
        // The dialog's loading overlay (shown for the token exchange) ends with the dialog.
        LoadingDialog.close()
        // A missing result_success extra counts as failure, so the success path needs the flag
        // explicitly set to true.
        if (intent.getBooleanExtra("result_success", false)) {
            Timber.d("LinkedIn Authorization Successful")
            // Drop any other credentials before storing the LinkedIn token
            userCredentials.clearEmail()
            userCredentials.clearPassword()
            userCredentials.clearMobileUserAccessToken()
            userCredentials.clearExternalCredentials()
            // A missing token falls back to "" and a missing expiry to 0L. Neither case stops the
            // success callback.
            val token = intent.getStringExtra("result_token") ?: ""
            userCredentials.setLinkedInCredential(token, intent.getLongExtra("result_expires", 0L))
            MNCallback.safeInvoke(onSuccess)
        } else {
            Timber.d("LinkedIn Authorization Failed")
            // A failure carried in the intent is forwarded as it is. Only when none is present is
            // a new CommandError built, with code 8 and the localized LinkedIn failure text, whose
            // message is null if the dialog has no context.
            val failure = intent.getSerializableExtra("result_failure") as CommandError?
            MNCallback.safeInvoke(
                onError,
                failure ?: CommandError(8, dialog.context?.resolveString(R.string.error_linkedin_auth_failure))
            )
        }
    }
}
