/*
 * Row-scoped composable for the drawer's network header: an avatar from the network avatar URL
 * followed by the network name in bold header text color. Both are emitted into the caller's row,
 * so their order here is their left-to-right order.
 */
package app.drawer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.component.image.AvatarComponent
import com.syrino.android.app.component.text.TextComponent
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.models.view.AvatarStyleModel

@Composable
fun RowScope.NetworkHeaderComposable(state: NavigationDrawerState) {
    AvatarComponent(
        url = state.networkAvatarUrl,
        modifier = Modifier.padding(start = 16.dp, end = 8.dp),
        styleModel = remember {
            AvatarStyleModel().apply { size = 56 }
        }
    )

    TextComponent(
        text = state.networkName,
        modifier = Modifier
            .padding(top = 11.dp, end = 16.dp, bottom = 11.dp)
            .semantics(properties = NetworkNameSemantics),
        style = MNTheme.typography.textStyle2,
        weight = FontWeight.Bold,
        color = MNTheme.colors.themeData.textOnHeaderColor,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )
}
