/*
 * Draws a drawable resource as a tinted Compose icon with no content description. It also records
 * the icon id and resolved tint in its semantics so they can be read back. A preview renders the
 * default-colored icon inside MNTheme.
 */
package com.syrino.android.app.component.icon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.get
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.semantics.setSemanticIconColor
import com.syrino.android.ui.components.semantics.setSemanticIconId

@Composable
fun IconComponent(
    @DrawableRes iconId: Int,
    modifier: Modifier = Modifier,
    color: MNColor = MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder)
) {
    // Resolved against the current Context only for the semantics value; the drawn tint comes from
    // the separate no-argument get() call below.
    val tintColor = color.get(LocalContext.current)

    Icon(
        painter = painterResource(id = iconId),
        contentDescription = String.empty,
        modifier = modifier.semantics {
            setSemanticIconId(iconId)
            setSemanticIconColor(tintColor)
        },
        tint = color.get()
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun IconComponentPreview() {
    MNTheme {
        Box(contentAlignment = Alignment.Center) {
            // Uses the default color, grey_1 with the semantic_placeholder alternative.
            IconComponent(R.drawable.feed_card_filled)
        }
    }
}
