/*
 * Active steps keep every color of the default style and swap only the text style for
 * TextStyle4_Grey1_Bold.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import androidx.annotation.StyleRes
import com.syrino.android.R

/**
 * Styling used for the 'active' steps.
 */
class ExternalMembershipStatusStepComponentActiveStyle : ExternalMembershipStatusStepComponentDefaultStyle() {
    @get:StyleRes
    override val textStyleResId: Int
        get() = R.style.TextStyle4_Grey1_Bold
}
