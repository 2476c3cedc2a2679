/*
 * Onboarding variant of the list style: it switches rows to OnboardingWalletListItemStyle and
 * makes the intro text and add button white through ifDarkLight.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class OnboardingWalletsListStyle : BaseWalletsListStyle() {
    override fun getWalletListItemStyle(theme: ThemeData): BaseWalletListItemStyle {
        return OnboardingWalletListItemStyle()
    }

    override fun computeIntroTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }

    /**
     * Unlike InternalWalletsListStyle, this does not read the theme's button colour and uses the
     * same fixed pair as the intro text.
     */
    override fun computeAddButtonColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }
}
