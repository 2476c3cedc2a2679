package app.dispatch

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import timber.log.Timber

/**
 * Bridges the SSO dialog's dismissal to the success and error callbacks, updating the shared
 * credentials only on success.
 */
class SsoDismissListener(
    val credentials: ExternalUserCredentials,
    val onSuccess: MNAction,
    val onError: MNConsumer<CommandError>,
) : OnDialogDismissListener {
    /**
     * Called when the SSO Auth dialog is dismissed. If the result is successful and carries a
     * MUAT, all other credentials are cleared, the MUAT is stored and [onSuccess] is invoked.
     * Otherwise [onError] receives an SSO failure.
     */
    override fun onDismiss(result: Intent?) {
        val muat = ExternalSSOAuthDialog.parseMuatToken(result)
        // A successful result code alone is not enough; an empty MUAT is treated as a failure too.
        val success = ExternalSSOAuthDialog.isSuccessfulResult(result) && muat.isNotEmpty()
        if (success) {
            Timber.d("SSO Authorization Successful")
            // clear any other old and invalid tokens.
            credentials.clearEmail()
            credentials.clearPassword()
            credentials.clearExternalCredentials()
            // set the MUAT
            credentials.mobileUserAccessToken = muat
            MNCallback.safeInvoke(onSuccess)
        } else {
            Timber.w("SSO Authorization Failed")
            // Only logs which cause applies; the error passed on is always the same SSO failure.
            if (muat.isEmpty()) {
                Timber.w("SSO Authorization Missing MUAT!")
            }
            MNCallback.safeInvoke(onError, CommandError.ssoFailure())
        }
    }
}
