/*
 * Holds the splash screen's state: one ExternalSplashModel that it shares with the body component,
 * and the call that continues app boot. It reports the SPLASH screen and supplies no header or
 * footer model.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash

import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch9.TaggedConsumer

class ExternalSplashFragmentModel(handler : SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{
    /**
     * Created once with this model and handed by reference to the body component.
     */
    val splashModel : ExternalSplashModel = ExternalSplashModel()

    /**
     * Boot resumes through the handler; once it completes the splash fades and boot finishes.
     */
    fun beginTransition()
    {
        // Passes the inherited handler and a consumer tagged with this model; each call starts
        // another continueBoot request.
        App.continueBoot(handler, TaggedConsumer(this, 11))
    }

    override val screen : ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.SPLASH

    /**
     * Null here means the splash has no header model.
     */
    override val headerModel : ExternalOnboardingHeaderModel?
        get() = null

    /**
     * Null here means the splash has no footer model.
     */
    override val footerModel : ExternalOnboardingFooterModel?
        get() = null
}
