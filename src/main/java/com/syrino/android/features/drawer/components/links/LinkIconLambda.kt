/*
 * Provides a shared composable lambda that draws the fixed link drawable at the drawer's small
 * icon size in grey6.
 */
package com.syrino.android.features.drawer.components.links

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE

/**
 * Because this is one top-level value, every link row passes the same lambda to IconContainer.
 */
internal val LinkIconLambda: @Composable ColumnScope.() -> Unit = {
    IconComponent(
        iconId = R.drawable.link_24,
        modifier = Modifier.size(SMALL_ICON_SIZE),
        color = MNTheme.colors.grey6
    )
}
