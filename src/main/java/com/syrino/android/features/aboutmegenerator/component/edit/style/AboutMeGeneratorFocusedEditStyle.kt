package com.syrino.android.features.aboutmegenerator.component.edit.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle

/**
 * The about-me answer field while focused: as at rest, but outlined in the theme's link colour.
 */
class AboutMeGeneratorFocusedEditStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeInputTextColor(themeData: ThemeData): MNColor = MNColor.white

    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor = MNColor.grey_2

    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(themeData.getLinkColor())
}
