package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Shown when a multi-tenant session has ended: one button signs the user back in to the network.
 */
class ExternalSignBackInFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.SIGN_BACK_IN

    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply { gone() }

    val signInButtonModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.sign_in))

    /**
     * Starts onboarding again at network sign in, dropping every strategy from before.
     */
    fun relaunchApp() {
        ExternalOnboarding.navigator.beginRelaunch()
    }
}
