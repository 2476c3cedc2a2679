package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * Onboarding field with an error: outlined and messaged in the error colour.
 */
class ExternalEditComponentWarningStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(MNColor.color_14)

    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor = MNColor.color_14
}
