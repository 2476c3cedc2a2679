/*
 * Supplies the base colors and text style for a membership status step. It is open, so a subclass
 * such as the active style can override one member and keep the rest.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

open class ExternalMembershipStatusStepComponentDefaultStyle : ExternalMembershipStatusStepComponentStyle {
    /**
     * The indicator and the progress indicator both follow the theme's buttonColor, so they change
     * with the ThemeData passed in. Title, subtitle and progress text ignore it.
     */
    override fun computeIndicatorColor(themeData: ThemeData): MNColor {
        return themeData.buttonColor
    }

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return ifDarkLight(
            dark = MNColor.white,
            light = MNColor.semantic_placeholder,
        )
    }

    override fun computeSubtitleColor(themeData: ThemeData): MNColor {
        return ifDarkLight(
            dark = MNColor.grey_6,
            light = MNColor.semantic_placeholder,
        )
    }

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
        return themeData.buttonColor
    }

    /**
     * A fixed black_alpha0 is used here, which matches the unstarted style's progress text.
     */
    override fun computeProgressTextColor(theme: ThemeData): MNColor {
        return MNColor.black_alpha0
    }

    override val textStyleResId: Int
        get() = R.style.TextStyle4
}
