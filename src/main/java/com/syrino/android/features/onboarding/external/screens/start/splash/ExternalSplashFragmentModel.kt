package com.syrino.android.features.onboarding.external.screens.start.splash

import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSplashFragmentModel(handler : SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{
    val splashModel : ExternalSplashModel = ExternalSplashModel()

    /**
     * Boot resumes through the handler, and the pending route loads only once it completes.
     */
    fun beginTransition()
    {
        App.continueBoot(handler)
        {
            loadPendingRoute(false)
        }
    }

    override val screen : ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.SPLASH

    /**
     * The splash has no header and no footer, so both stay null.
     */
    override val headerModel : ExternalOnboardingHeaderModel?
        get() = null

    override val footerModel : ExternalOnboardingFooterModel?
        get() = null
}
