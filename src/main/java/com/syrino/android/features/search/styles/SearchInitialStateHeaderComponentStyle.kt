package com.syrino.android.features.search.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colors and text styles of the initial search state header, computed from the network theme.
 */
interface SearchInitialStateHeaderComponentStyle {
    fun computeHeaderContainerColor(themeData: ThemeData): MNColor
    fun computeHeaderMainTextStyle(themeData: ThemeData): Int
    fun computeDescriptionTextStyle(themeData: ThemeData): Int
    fun computeIconColor(themeData: ThemeData): MNColor
}
