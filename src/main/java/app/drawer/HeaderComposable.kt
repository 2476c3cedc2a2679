/*
 * Composable that renders the drawer's Header for the given state, adding nothing else.
 */
package app.drawer

import androidx.compose.runtime.Composable
import com.syrino.android.features.drawer.pages.Header
import com.syrino.android.features.drawer.pages.NavigationDrawerState

@Composable
fun HeaderComposable(state: NavigationDrawerState) {
    Header(state)
}
