/*
 * Implements ExternalSignedInAsStyle with MNColor.EMPTY for both the label and the email.
 */
package com.syrino.android.features.onboarding.external.component.signedinas

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle

/**
 * The style until one is set: empty colours.
 */
class ExternalSignedInAsEmptyStyle : ExternalSignedInAsStyle
{
    // Neither method reads themeData, so every theme yields the same empty colour.
    override fun computeLabelTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY
    override fun computeEmailColor(themeData: ThemeData): MNColor = MNColor.EMPTY
}
