/*
 * Renders one quick link row inside a lazy list item: a ButtonRowComponent that shows the title
 * through QuickLinkTextComposable and calls onClick when pressed.
 */
package app.drawer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING

class QuickLinkItemContent(
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val title: MNString,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The start padding and full width are chained after the caller's modifier, so any
        // modifiers the caller set come first in the chain.
        ButtonRowComponent(
            modifier = modifier.padding(start = DRAWER_CONTENT_START_PADDING).fillMaxWidth(),
            // Click wrapper is kept across recompositions while onClick stays the same
            onClick = remember(onClick) { { onClick() } },
        ) { QuickLinkTextComposable(text = title) }
    }
}
