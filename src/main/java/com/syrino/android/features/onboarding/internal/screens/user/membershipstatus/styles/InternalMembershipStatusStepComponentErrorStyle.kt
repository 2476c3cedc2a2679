/*
 * Colors a membership status step that is in an error state. The title, subtitle, indicator and
 * progress indicator all use color_19 or semantic_placeholder through ifDarkLight and ignore the
 * theme's button color. The progress text uses white or semantic_placeholder, and the text uses
 * the bold grey-4 style. It implements the style interface directly instead of extending the
 * default style, so it inherits none of its colors.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class InternalMembershipStatusStepComponentErrorStyle : InternalMembershipStatusStepComponentStyle
{
    override val textStyleResId get() = R.style.TextStyle4_Grey4_Bold

    override fun computeProgressIndicatorColor(themeData: ThemeData) = MNColor.color_19 ifDarkLight MNColor.semantic_placeholder

    override fun computeSubtitleColor(themeData: ThemeData) = MNColor.color_19 ifDarkLight MNColor.semantic_placeholder

    override fun computeTitleColor(themeData: ThemeData) = MNColor.color_19 ifDarkLight MNColor.semantic_placeholder

    override fun computeIndicatorColor(themeData: ThemeData) = MNColor.color_19 ifDarkLight MNColor.semantic_placeholder

    override fun computeProgressTextColor(theme: ThemeData) = MNColor.white ifDarkLight MNColor.semantic_placeholder
}
