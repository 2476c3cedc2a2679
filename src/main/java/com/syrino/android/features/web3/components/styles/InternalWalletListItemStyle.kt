/*
 * Row colours for the internal wallets list, returned by
 * BaseWalletsListStyle.getWalletListItemStyle unless a subclass overrides it; each hook hands
 * ifDarkLight a fixed colour first and semantic_placeholder second.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class InternalWalletListItemStyle : BaseWalletListItemStyle() {
    /**
     * White rows here, against grey_2 rows in OnboardingWalletListItemStyle.
     */
    override fun computeBackgroundColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }

    override fun computeAddressTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
    }

    override fun computeProviderNameColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
    }
}
