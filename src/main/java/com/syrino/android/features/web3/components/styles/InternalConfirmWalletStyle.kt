/*
 * Confirm-wallet style for the in-app context: it keeps every base text style, both Int values and
 * the empty signed-in style, and overrides only the three colour hooks, each passing a white or
 * grey colour and MNColor.semantic_placeholder to ifDarkLight.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class InternalConfirmWalletStyle : BaseConfirmWalletStyle() {

    override fun computeDetailsBackgroundColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }

    /**
     * Border and divider return the same grey_6 pair, but from separate methods, so changing one
     * leaves the other as it is.
     */
    override fun computeDetailsBorderColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    }
    
    override fun computeDividerColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    }
}
