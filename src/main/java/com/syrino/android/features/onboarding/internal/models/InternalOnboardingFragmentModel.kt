package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/**
 * Describes one internal onboarding screen. The header, footer and analytics models are
 * nullable, so a screen can omit any of them.
 */
interface InternalOnboardingFragmentModel {

    val screen: InternalOnboardingScreen
    val headerModel: InternalOnboardingHeaderModel?
    val footerModel: InternalOnboardingFooterModel?
    val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
}
