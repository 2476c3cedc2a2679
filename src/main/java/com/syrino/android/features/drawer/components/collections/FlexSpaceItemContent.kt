/*
 * Draws one drawer row for a flex space item from a FlexSpaceItemState. The row holds the item's
 * avatar, its name, an optional activity indicator, an optional promoted star, and an optional
 * coachmark laid over the row's end. Selecting and reselecting both go through
 * SelectableButtonRowComponent, using actions built from the same state. Semantics setters are
 * attached to both the outer box and the inner row.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.component.button.SelectableButtonRowComponent
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.component.indicators.CoachmarkIndicator
import com.syrino.android.app.component.indicators.LiveActivityIndicator
import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE
import com.syrino.android.features.drawer.components.getTextColorAndWeight
import com.syrino.android.features.midetec.api.ActivityIndicatorState

@Composable
fun FlexSpaceItemContent(
    scope: AnimatedVisibilityScope,
    modifier: Modifier,
    itemState: FlexSpaceItemState,
) {
    // The Box stacks its children, so the coachmark Row declared later is drawn over the button
    // row, and CenterStart centers both vertically.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false, NavigationItemTestTagSetter),
        contentAlignment = Alignment.CenterStart
    ) {
        // Any non-null indicator state changes the label's color and weight, even a kind the when
        // below draws nothing for.
        val hasActivityIndicator = itemState.activityIndicatorState != null
        val showCoachmark = itemState.showCoachmark
        // The start padding indents all row content, and the position semantics are taken from the
        // item state.
        val rowModifier = Modifier
            .fillMaxWidth()
            .padding(start = DRAWER_CONTENT_START_PADDING)
            .semantics(
                mergeDescendants = false,
                FlexSpaceItemPositionSetter(itemState)
            )
        // onSelect and onClick get separate actions built from the same itemState, and the
        // selected look follows isSelected.
        SelectableButtonRowComponent(
            onSelect = FlexSpaceItemSelectAction(itemState),
            modifier = rowModifier,
            onClick = FlexSpaceItemReselectAction(itemState),
            selected = itemState.isSelected
        ) {
            IconContainer {
                // The avatar object built from itemState becomes the receiver and is invoked, so
                // its content is emitted inside IconContainer.
                with(FlexSpaceItemAvatarContent(itemState)) { invoke() }
            }

            val (fontColor, fontWeight) = getTextColorAndWeight(itemState.isSelected, hasActivityIndicator)

            // weight(1f) gives the name all the width left over, which pushes the indicators and
            // star to the row's end.
            DrawerText(
                text = itemState.name,
                modifier = Modifier.weight(1f),
                weight = fontWeight,
                color = fontColor
            )

            // Only Live and Count draw something, each with 8 dp end padding, while any other
            // state, null included, leaves this slot empty.
            when (val indicator = itemState.activityIndicatorState) {
                is ActivityIndicatorState.Live -> {
                    LiveActivityIndicator(
                        modifier = Modifier.padding(end = 8.dp)
                    )
                }
                is ActivityIndicatorState.Count -> {
                    NumberActivityIndicator(
                        count = indicator.amount,
                        modifier = Modifier.padding(end = 8.dp)
                    )
                }
                else -> {}
            }

            // The star appears only when promotedIndicatorState is non-null, tinted with its
            // indicatorColor and held 16 dp from the edge.
            itemState.promotedIndicatorState?.let {
                IconComponent(
                    iconId = R.drawable.star_fill_16,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(SMALL_ICON_SIZE),
                    color = it.indicatorColor
                )
            }
        }

        // The coachmark sits in its own full-width Row pushed to the end, so its 32 dp inset is
        // measured from the box edge and not from the row's content.
        if (showCoachmark) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CoachmarkIndicator(modifier = Modifier.padding(end = 32.dp))
            }
        }
    }
}
