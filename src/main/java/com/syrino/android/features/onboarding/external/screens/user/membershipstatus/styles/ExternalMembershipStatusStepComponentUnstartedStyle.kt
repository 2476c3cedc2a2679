/*
 * Gives unstarted steps their colors and text style by implementing the style interface directly.
 * Title, subtitle and progress indicator pass grey_3 for dark and semantic_placeholder for light
 * to ifDarkLight. No member reads the ThemeData argument.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Styling used for the 'unstarted' steps.
 */
class ExternalMembershipStatusStepComponentUnstartedStyle : ExternalMembershipStatusStepComponentStyle {
    /**
     * The indicator and the progress text both return black_alpha0 without consulting ifDarkLight.
     */
    override fun computeIndicatorColor(themeData: ThemeData): MNColor {
        return MNColor.black_alpha0
    }

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return ifDarkLight(dark = MNColor.grey_3, light = MNColor.semantic_placeholder)
    }

    override fun computeSubtitleColor(themeData: ThemeData): MNColor {
        return ifDarkLight(dark = MNColor.grey_3, light = MNColor.semantic_placeholder)
    }

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
        return ifDarkLight(dark = MNColor.grey_3, light = MNColor.semantic_placeholder)
    }

    override fun computeProgressTextColor(theme: ThemeData): MNColor {
        return MNColor.black_alpha0
    }

    /**
     * Uses TextStyle4_Grey1 without the Bold variant, unlike the active and error styles.
     */
    @get:StyleRes
    override val textStyleResId: Int
        get() = R.style.TextStyle4_Grey1
}
