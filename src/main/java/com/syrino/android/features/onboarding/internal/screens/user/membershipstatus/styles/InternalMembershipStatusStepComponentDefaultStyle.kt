/*
 * Supplies the baseline look of a membership status step. The indicator and progress indicator
 * follow the theme's button color, the title and subtitle each pick a fixed palette color through
 * ifDarkLight, and the progress text color is black_alpha0. The class is open so the active style
 * can inherit all of these colors and change only the text style.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

open class InternalMembershipStatusStepComponentDefaultStyle : InternalMembershipStatusStepComponentStyle
{
    override val textStyleResId get() = R.style.TextStyle4

    override fun computeProgressIndicatorColor(themeData: ThemeData) = themeData.buttonColor

    override fun computeSubtitleColor(themeData: ThemeData) = MNColor.grey_6 ifDarkLight MNColor.semantic_placeholder

    override fun computeTitleColor(themeData: ThemeData) = MNColor.grey_1 ifDarkLight MNColor.semantic_placeholder

    override fun computeIndicatorColor(themeData: ThemeData) = themeData.buttonColor

    override fun computeProgressTextColor(theme: ThemeData) = MNColor.black_alpha0
}
