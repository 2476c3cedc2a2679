package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * Onboarding field while it has focus: outlined in the network's link colour, with the message cleared on focus.
 */
class ExternalEditComponentFocusedStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(themeData.getLinkColor())

    override val clearLeftMessageOnFocusGain: Boolean get() = true
}
