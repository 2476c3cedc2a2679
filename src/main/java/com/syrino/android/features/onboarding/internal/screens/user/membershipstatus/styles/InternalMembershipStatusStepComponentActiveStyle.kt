/*
 * Keeps every color of the default step style and only switches the text appearance to a bold grey
 * style.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles

import com.syrino.android.R

class InternalMembershipStatusStepComponentActiveStyle : InternalMembershipStatusStepComponentDefaultStyle()
{
    override val textStyleResId get() = R.style.TextStyle4_Grey1_Bold
}
