/*
 * Row-scoped composable that loads the network banner from the state's URL with Coil's AsyncImage,
 * padded 16dp horizontally and 8dp vertically. With a null content description, accessibility
 * services treat it as decorative.
 */
package app.drawer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.features.drawer.pages.NavigationDrawerState

@Composable
fun RowScope.NetworkBannerComposable(state: NavigationDrawerState) {
    AsyncImage(
        model = state.networkBannerUrl,
        contentDescription = null,
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
    )
}
