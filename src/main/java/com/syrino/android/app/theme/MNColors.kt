/*
 * Compose color set holding fixed grey and white defaults from MNColor plus theme data; @Immutable
 * tells Compose that instances never change after construction.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

@Immutable
data class MNColors(
    val grey1: MNColor = MNColor.grey_1,
    val grey2: MNColor = MNColor.grey_2,
    val grey3: MNColor = MNColor.grey_3,
    val grey6: MNColor = MNColor.grey_6,
    val grey7: MNColor = MNColor.grey_7,
    val white: MNColor = MNColor.white,

    val themeData: ThemeData = ThemeData(),
)
