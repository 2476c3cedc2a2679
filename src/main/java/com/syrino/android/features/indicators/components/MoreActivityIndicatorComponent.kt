/*
 * Renders a pill button whose label is the uppercased more-activity string in bold, with the
 * caller supplying the click action and modifier; a private preview shows it centered.
 */
package com.syrino.android.features.indicators.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.R
import com.syrino.android.app.component.text.TextComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.PillButton

@Composable
fun MoreActivityPill(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied to the PillButton itself, not to the inner text.
    PillButton(
        onClick = onClick,
        modifier = modifier,
        content = {
            TextComponent(
                text = MNString.fromStringRes(R.string.more_activity).withUpperCase(),
                style = MNTheme.typography.textStyle5,
                weight = FontWeight.Bold,
                color = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
            )
        }
    )
}

@Composable
private fun ActivityIndicatorPillPreview() {
    // Centers the pill in a full-size box with a no-op click handler.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        MoreActivityPill({})
    }
}
