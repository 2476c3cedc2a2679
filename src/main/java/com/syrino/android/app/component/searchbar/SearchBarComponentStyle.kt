/*
 * Declares the four colours a search bar style resolves from theme data: the bar, its text, the
 * field and the search icon.
 */
package com.syrino.android.app.component.searchbar

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

interface SearchBarComponentStyle {
    fun computeBackgroundColor(themeData: ThemeData): MNColor
    fun computeTextColor(themeData: ThemeData): MNColor
    fun computeTextFieldBackgroundColor(themeData: ThemeData): MNColor
    fun computeSearchIconColor(themeData: ThemeData): MNColor
}
