/*
 * Default style assigned by WalletsListModel; it inherits the internal row style and sets the
 * intro-text colour through ifDarkLight.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class InternalWalletsListStyle : BaseWalletsListStyle() {
    override fun computeIntroTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
    }

    /**
     * The only colour in these styles read from the theme argument, through getButtonColor,
     * instead of a fixed pair.
     */
    override fun computeAddButtonColor(theme: ThemeData): MNColor {
        return theme.getButtonColor()
    }
}
