package com.syrino.android.ui.compose.components.icon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.ui.components.semantics.setSemanticIconColor
import com.syrino.android.ui.components.semantics.setSemanticIconId

/**
 * Icon component tinted with the model's color, or the current content color when none is set.
 * The icon resource id and tint are exposed as semantic properties.
 *
 * @param model The icon configuration model
 * @param modifier The modifier to be applied to the component
 */
@Composable
fun IconComponent(
    model: IconModel,
    modifier: Modifier = Modifier,
) {
    // A null model tint falls back to the ambient content color, so the icon follows its
    // surroundings; the fallback is read once here so the drawn tint and the semantic tint always
    // match.
    val iconTint = model.iconTint?.get() ?: LocalContentColor.current

    Icon(
        painter = painterResource(model.iconResourceId),
        // A blank description is treated as no description
        contentDescription = model.contentDescription.get().takeUnless { it.isBlank() },
        modifier = modifier
            .semantics {
                // Exposing the resource id and ARGB tint as semantics lets tests assert which
                // drawable and color were rendered without inspecting pixels.
                setSemanticIconId(model.iconResourceId)
                setSemanticIconColor(iconTint.toArgb())
            },
        tint = iconTint,
    )
}

/**
 * The yellow background and 150 dp size make the icon bounds and tint visible against the
 * placeholder drawable.
 */
@Composable
private fun IconComponentPreview() {
    IconComponent(
        model = IconModel(R.drawable.placeholder, MNColor.color_16, MNString.EMPTY),
        modifier = Modifier
            .background(Color.Yellow)
            .size(150.dp),
    )
}
