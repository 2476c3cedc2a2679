/*
 * Serves as the model's default style. Each method passes a grey to ifDarkLight as the first
 * choice: grey_2 for the bar, grey_3 for the field, and grey_6 for both text and icon. Each passes
 * semantic_placeholder as the second. The theme data is not read.
 */
package com.syrino.android.app.component.searchbar.style

import com.syrino.android.app.component.searchbar.SearchBarComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class DarkSearchBarStyle : SearchBarComponentStyle {
    override fun computeBackgroundColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
    }

    override fun computeTextColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    }

    override fun computeTextFieldBackgroundColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
    }

    override fun computeSearchIconColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    }
}
