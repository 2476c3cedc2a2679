/*
 * Renders a step that has not started in muted tones. The title, subtitle and progress indicator
 * take grey_6 or semantic_placeholder through ifDarkLight. The indicator and progress text use
 * black_alpha0, and the text uses the regular grey-1 style. No member reads the theme, so this
 * look never follows the theme's button color.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class InternalMembershipStatusStepComponentUnstartedStyle : InternalMembershipStatusStepComponentStyle
{
    override val textStyleResId get() = R.style.TextStyle4_Grey1

    override fun computeProgressIndicatorColor(themeData: ThemeData) = MNColor.grey_6 ifDarkLight MNColor.semantic_placeholder

    override fun computeSubtitleColor(themeData: ThemeData) = MNColor.grey_6 ifDarkLight MNColor.semantic_placeholder

    override fun computeTitleColor(themeData: ThemeData) = MNColor.grey_6 ifDarkLight MNColor.semantic_placeholder

    override fun computeIndicatorColor(themeData: ThemeData) = MNColor.black_alpha0

    override fun computeProgressTextColor(theme: ThemeData) = MNColor.black_alpha0
}
