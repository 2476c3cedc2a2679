package com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit

import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * The same answer field while it has focus: outlined in the network's link colour, with the
 * message cleared on focus.
 */
class InternalEditComponentMultilineFocusedStyle : InternalEditComponentMultilineDefaultStyle() {
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(themeData.getLinkColor())

    override val clearLeftMessageOnFocusGain: Boolean get() = true
}
