/*
 * Starts Google Sign-In from the main activity, asking for the email and a server auth code for
 * the configured web client id. The result goes to GoogleSignInResultHandler, which reports the
 * code or an error through the two given callbacks.
 */
package com.syrino.android.features.onboarding.external

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveString

object ExternalGoogleSignInHandler {
  /**
   * Built once, on first use, from the application context, then reused for every sign-in.
   */
  private val googleSignInClient: GoogleSignInClient by lazy {
    val context = MBApplication.getContext()
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestServerAuthCode(context.resolveString(R.string.default_web_client_id))
      .requestEmail()
      .build()

    GoogleSignIn.getClient(context, gso)
  }

  fun startSignIn(
    onSuccess: MNConsumer<String>,
    onError: MNConsumer<CommandError>
  ) {
    // Clears the previously chosen Google account so the user is asked again.
    googleSignInClient.signOut()
    MBApplication.getMainActivity().startActivityForFragmentResult(
      googleSignInClient.signInIntent,
      GoogleSignInResultHandler(onError, onSuccess)
    )
  }
}
