/*
 * Supplies the light header look for the search initial state: ifDarkLight picks the container
 * color from white or semantic_placeholder, the two text styles are fixed grey resources, and only
 * the icon color reads themeData, taking its button color.
 */
package com.syrino.android.features.search.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class LightSearchInitialStateHeaderStyle : SearchInitialStateHeaderComponentStyle {
    override fun computeHeaderContainerColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }

    override fun computeHeaderMainTextStyle(themeData: ThemeData): Int {
        return R.style.TextStyle4_Grey1_Bold
    }

    override fun computeDescriptionTextStyle(themeData: ThemeData): Int {
        return R.style.TextStyle6_Grey4_Regular
    }

    override fun computeIconColor(themeData: ThemeData): MNColor {
        return themeData.buttonColor
    }
}
