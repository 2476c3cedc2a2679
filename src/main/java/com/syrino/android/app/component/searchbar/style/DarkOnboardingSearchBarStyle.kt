/*
 * Gives the search bar colours for onboarding, with white text and grey_1, grey_2 and grey_6 for
 * the bar, field and icon. Each method passes its grey or white to ifDarkLight as the first choice
 * and semantic_placeholder as the second. The theme data is not read.
 */
package com.syrino.android.app.component.searchbar.style

import com.syrino.android.app.component.searchbar.SearchBarComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class DarkOnboardingSearchBarStyle : SearchBarComponentStyle {
    override fun computeBackgroundColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
    }

    override fun computeTextColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
    }

    override fun computeTextFieldBackgroundColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
    }

    override fun computeSearchIconColor(themeData: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    }
}
