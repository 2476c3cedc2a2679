/*
 * Row colours for the onboarding wallets list, returned by OnboardingWalletsListStyle; each hook
 * passes a fixed colour and semantic_placeholder to ifDarkLight, using grey_2 for the background
 * and white for both the address and provider text.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class OnboardingWalletListItemStyle : BaseWalletListItemStyle() {
    override fun computeBackgroundColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
    }

    override fun computeAddressTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }

    override fun computeProviderNameColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }
}
