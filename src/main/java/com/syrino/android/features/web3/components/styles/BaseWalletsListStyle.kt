/*
 * Base style for the whole wallets list: it picks the row style and the intro-text and add-button
 * colours, with the row style defaulting to InternalWalletListItemStyle and the colours to
 * MNColor.EMPTY.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

abstract class BaseWalletsListStyle {
    /**
     * Builds a new row style object on each call.
     */
    open fun getWalletListItemStyle(theme: ThemeData): BaseWalletListItemStyle {
        return InternalWalletListItemStyle()
    }

    open fun computeIntroTextColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeAddButtonColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }
}
