package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * Onboarding field whose input passed validation: outlined and messaged in the success colour.
 */
class ExternalEditComponentSuccessStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(MNColor.color_4)

    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor = MNColor.color_4
}
