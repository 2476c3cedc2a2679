package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * Onboarding field at rest, with a thin neutral outline.
 */
class ExternalEditComponentDefaultStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(MNColor.grey_4)
}
