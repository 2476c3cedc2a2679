/*
 * Gives a screening answer field room for several lines and a neutral outline, and keeps
 * everything else from the onboarding style.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * Multi-line answer field for a screening question.
 */
class ExternalEditComponentScreeningQuestionStyle : ExternalEditComponentOnboardingStyle() {
    /**
     * At least three lines, against one in the base style.
     */
    override val minLines: Int get() = 3

    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(MNColor.grey_4)
}
