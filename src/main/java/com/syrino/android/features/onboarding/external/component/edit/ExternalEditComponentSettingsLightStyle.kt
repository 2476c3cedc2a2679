/*
 * Fixes the onboarding field to light colours, whatever ifDarkLight would choose, and adds a
 * grey_5 outline.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * The onboarding field shown on a light settings surface.
 */
class ExternalEditComponentSettingsLightStyle : ExternalEditComponentOnboardingStyle() {
    /**
     * grey_1 text on white matches the base style's second ifDarkLight choice.
     */
    override fun computeInputTextColor(themeData: ThemeData): MNColor = MNColor.grey_1

    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor = MNColor.white

    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(MNColor.grey_5)
}
