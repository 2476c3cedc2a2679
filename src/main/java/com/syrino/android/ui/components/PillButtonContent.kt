/*
 * Draws the text label of a pill button using the theme's textStyle5. ifDarkLight chooses the text
 * colour between grey_1 and semantic_placeholder. Because it is declared on RowScope, it can only
 * be called inside a Row.
 */
package com.syrino.android.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.app.component.text.TextComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString

// Pill content: a bold "MORE ACTIVITY" label
@Composable
fun RowScope.PillButtonContent() {

  // The label text is fixed, so every pill that uses this content shows the same text.
  TextComponent(
    text = "MORE ACTIVITY".toMNString(),
    style = MNTheme.typography.textStyle5,
    weight = FontWeight.Bold,
    color = ifDarkLight(
              MNColor.grey_1,
              MNColor.semantic_placeholder))
}
