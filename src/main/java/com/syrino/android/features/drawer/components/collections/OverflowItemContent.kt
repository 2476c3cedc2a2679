/*
 * Draws one overflow entry under the collections, or nothing when item is null. The item's type
 * picks an icon and a label. The entry is a full-width button row whose click runs the item's own
 * handler and whose content is built by OverflowItemLabelContent.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import androidx.compose.runtime.Composable

class OverflowItemContent(
    private val item: FlexSpaceCollectionOverflowItem?,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        item?.let {
            // Explore and CreateASpace get an icon, while SeeMore gets none and an upper-cased
            // label. As an expression, this when must cover every subtype, so a new overflow type
            // fails to compile until it gets a branch here.
            val (iconRes, label) = when (it) {
                is FlexSpaceCollectionOverflowItem.Explore ->
                    R.drawable.spaces_outlined to MNString.fromStringRes(R.string.explore)

                is FlexSpaceCollectionOverflowItem.SeeMore ->
                    null to MNString.fromStringRes(R.string.see_more).withUpperCase()

                is FlexSpaceCollectionOverflowItem.CreateASpace ->
                    R.drawable.add_boxed_fill_16 to MNString.fromStringRes(R.string.create_a_space)
            }

            ButtonRowComponent(
                onClick = remember(it) { OverflowItemClickAction(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = DRAWER_CONTENT_START_PADDING)
                    .semantics(properties = OverflowItemTestTagSetter),
                content = { with(OverflowItemLabelContent(label, iconRes, it)) { invoke() } },
            )
        }
    }
}
