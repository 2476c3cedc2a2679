package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colours and text appearance of one membership status step, per state (default, active, error,
 * unstarted).
 */
interface ExternalMembershipStatusStepComponentStyle {
    fun computeIndicatorColor(themeData: ThemeData): MNColor
    fun computeTitleColor(themeData: ThemeData): MNColor
    fun computeSubtitleColor(themeData: ThemeData): MNColor
    fun computeProgressIndicatorColor(themeData: ThemeData): MNColor
    fun computeProgressTextColor(theme: ThemeData): MNColor
    val textStyleResId: Int
}
