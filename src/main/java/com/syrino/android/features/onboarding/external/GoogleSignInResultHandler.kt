/*
 * Turns the activity result of the Google sign-in intent into a single callback. onSuccess gets a
 * non-blank server auth code. Otherwise onError is called: a missing account or blank code becomes
 * genericError(2), a user cancel becomes canceledOperation, and any other ApiException becomes a
 * client error carrying its status name.
 */
package com.syrino.android.features.onboarding.external

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

internal class GoogleSignInResultHandler(
    private val onError: MNConsumer<CommandError>,
    private val onSuccess: MNConsumer<String>,
) : MNTriConsumer<Int, Int, Intent?>, Serializable {

  override fun accept(
      requestCode: Int,
      resultCode: Int,
      data: Intent?,
  ) {

    try {
      // getResult throws ApiException for a failed task, sending control to the catch block.
      // requestCode and resultCode are never checked.
      val signInAccount: GoogleSignInAccount? = GoogleSignIn.getSignedInAccountFromIntent(data)
          .getResult(ApiException::class.java)

      signInAccount?.serverAuthCode?.takeUnless(String::isBlank)
          ?.let { onSuccess.accept(it) }
          ?: run {
            onError
                .accept(CommandError.genericError(2))
          }
    } catch (ex: ApiException) {
      val statusMessage = GoogleSignInStatusCodes.getStatusCodeString(ex.statusCode)

      Timber.d("Failed Google Sign-In: ${ex.statusCode}, $statusMessage")
      // Cancel is kept apart so callers can tell a user backing out from a real failure.
      if (ex.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
        onError.accept(CommandError.canceledOperation())
      } else {
        onError.accept(CommandError.genericClientError(statusMessage))
      }
    }
  }
}
