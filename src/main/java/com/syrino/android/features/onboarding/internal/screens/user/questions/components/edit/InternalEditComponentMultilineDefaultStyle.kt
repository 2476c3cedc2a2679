package com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle

/**
 * Multi-line answer field of an internal screening question at rest: at least three lines with a
 * grey outline.
 */
open class InternalEditComponentMultilineDefaultStyle : ExternalEditComponentOnboardingStyle() {
    override val minLines: Int get() = 3

    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(MNColor.grey_6)
}
