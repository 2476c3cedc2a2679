/*
 * Draws the title of the drawer's spaces section as a string resource in textStyle5, with 16dp of
 * horizontal padding.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.drawer.components.DrawerText

/**
 * Section title shown once above the space collections in the drawer.
 */
@Composable
internal fun FlexSpaceCollectionHeaderContent() {
    // The colour follows the theme: ifDarkLight chooses between grey_5 and semantic_placeholder
    // depending on whether the theme is dark or light.
    DrawerText(
        MNString.fromStringRes(R.string.spaces),
        modifier = Modifier.padding(horizontal = 16.dp),
        style = MNTheme.typography.textStyle5,
        color = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
    )
}
