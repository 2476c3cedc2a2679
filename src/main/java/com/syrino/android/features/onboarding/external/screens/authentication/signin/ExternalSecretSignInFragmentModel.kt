/*
 * Keeps all the sign-in behavior of ExternalSignInFragmentModel but replaces the create-account
 * link with a fresh TextModel marked gone.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class ExternalSecretSignInFragmentModel(
    handler: SubscriptionHandler
) : ExternalSignInFragmentModel(handler) {

    override val createAccountButtonModel: TextModel = TextModel().apply {
        gone()
    }
}
