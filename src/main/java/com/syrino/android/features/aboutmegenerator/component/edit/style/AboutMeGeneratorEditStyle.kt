package com.syrino.android.features.aboutmegenerator.component.edit.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle

/**
 * An about-me answer field at rest on the dark generator screen: white text on grey_2 with a thin
 * grey_3 outline.
 */
class AboutMeGeneratorEditStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeInputTextColor(themeData: ThemeData): MNColor = MNColor.white

    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor = MNColor.grey_2

    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(MNColor.grey_3)
}
