/*
 * Uses reflection to read each MNTextStyle field declared on NewMNTypography from a new default
 * instance. Each style is rendered twice, once plain and once with the HTML flag, using a label
 * that holds the field name and an anchor tag.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.NewMNTypography

@Suppress("ComposableNaming")
@Composable internal fun TypographyScrollLambda() {

    // Remembered so the scroll offset survives recomposition, because the column's height grows
    // with the number of styles.
    val scroll = rememberScrollState()
    Column(
        modifier = Modifier.verticalScroll(scroll),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Shows every text style declared on a default typography, plain and as HTML
        NewMNTypography::class.java.declaredFields.forEach { field ->
            if (field.type != MNTextStyle::class.java) return@forEach
            // Declared fields can be private, and without this the get call below throws
            // IllegalAccessException.
            field.isAccessible = true
            val style = field.get(NewMNTypography()) as MNTextStyle

            val text = "${field.name} <a href=\"#\">Link</a>"

            val model = TextModel(
                text = MNString.fromString(text),
                style = style
            )

            Spacer(modifier = Modifier.height(16.dp))

            TextComponent(model = model)
            // Copy keeps the style, turns on HTML and appends " (HTML)" to tell the two samples
            // apart.
            TextComponent(model = model.copy(isHtmlText = true, text = model.text.plus(" (HTML)")))
        }
    }
}
