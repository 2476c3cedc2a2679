/*
 * Defines the contract an external onboarding screen model exposes: which screen it is, plus
 * optional header, footer and view-screen analytics models.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

interface ExternalOnboardingFragmentModel {

    val screen: ExternalOnboardingScreen
    /**
     * This is null when the screen supplies no header. The same applies to the footer and
     * analytics models.
     */
    val headerModel: ExternalOnboardingHeaderModel?
    val footerModel: ExternalOnboardingFooterModel?
    val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
}
