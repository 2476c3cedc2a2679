package com.syrino.android.features.onboarding.external.component.signedinas.onboarding

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Onboarding look: a muted label and a light email on the dark onboarding background.
 */
class ExternalSignedInAsOnboardingStyle : ExternalSignedInAsStyle
{
    override fun computeLabelTextColor(themeData: ThemeData): MNColor = ifDarkLight(MNColor.grey_4, MNColor.grey_3)
    override fun computeEmailColor(themeData: ThemeData): MNColor = ifDarkLight(MNColor.white, MNColor.grey_1)
}
