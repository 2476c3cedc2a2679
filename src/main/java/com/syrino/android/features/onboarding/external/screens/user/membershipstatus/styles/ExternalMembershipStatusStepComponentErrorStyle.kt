/*
 * Gives error steps their colors by implementing the style interface directly, so every member is
 * defined here and none is inherited from the default style. Indicator, title, subtitle and
 * progress indicator all pass the same pair to ifDarkLight: color_11 for dark and
 * semantic_placeholder for light. No member reads the ThemeData argument.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Styling used for the 'error' steps.
 */
class ExternalMembershipStatusStepComponentErrorStyle : ExternalMembershipStatusStepComponentStyle {
    override fun computeIndicatorColor(themeData: ThemeData): MNColor {
        return ifDarkLight(dark = MNColor.color_11, light = MNColor.semantic_placeholder)
    }

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return ifDarkLight(dark = MNColor.color_11, light = MNColor.semantic_placeholder)
    }

    override fun computeSubtitleColor(themeData: ThemeData): MNColor {
        return ifDarkLight(dark = MNColor.color_11, light = MNColor.semantic_placeholder)
    }

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
        return ifDarkLight(dark = MNColor.color_11, light = MNColor.semantic_placeholder)
    }

    /**
     * Both arguments are grey_1, so the progress text gets the same color whichever value
     * ifDarkLight returns.
     */
    override fun computeProgressTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(dark = MNColor.grey_1, light = MNColor.grey_1)
    }

    /**
     * This is the same resource the active style uses, so error and active steps differ only in
     * their colors.
     */
    @get:StyleRes
    override val textStyleResId: Int
        get() = R.style.TextStyle4_Grey1_Bold
}
