/*
 * Supplies the dark header look for the search initial state: ifDarkLight picks the container
 * color from grey_1 or semantic_placeholder, the two text styles are fixed resources, and only the
 * icon color reads themeData, taking its button color.
 */
package com.syrino.android.features.search.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class DarkSearchInitialStateHeaderStyle : SearchInitialStateHeaderComponentStyle {
    override fun computeHeaderContainerColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
    }

    override fun computeHeaderMainTextStyle(themeData: ThemeData): Int {
        return R.style.TextStyle4_White_Bold
    }

    override fun computeDescriptionTextStyle(themeData: ThemeData): Int {
        return R.style.TextStyle6_Grey6_Regular
    }

    override fun computeIconColor(themeData: ThemeData): MNColor {
        return themeData.buttonColor
    }
}
