/*
 * Semantics block that sets one fixed test tag, so UI tests can find flex space navigation items
 * by that tag.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object NavigationItemTestTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "Flex Space Navigation Item"
    }
}
