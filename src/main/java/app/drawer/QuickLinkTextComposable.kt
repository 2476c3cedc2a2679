/*
 * Row-scoped composable that shows a quick link label as DrawerText in grey6, indented 12dp from
 * whatever precedes it in the row.
 */
package app.drawer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DrawerText

@Composable
fun RowScope.QuickLinkTextComposable(text: MNString) {
    DrawerText(
        text = text,
        modifier = Modifier.padding(start = 12.dp),
        color = MNTheme.colors.grey6,
    )
}
