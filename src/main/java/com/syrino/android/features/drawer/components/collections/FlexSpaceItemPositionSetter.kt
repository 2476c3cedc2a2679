/*
 * Semantics block that writes the item state's position onto a node through setSemanticPosition,
 * reading state.position each time it is invoked.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.syrino.android.ui.components.semantics.setSemanticPosition

class FlexSpaceItemPositionSetter(
    private val state: FlexSpaceItemState,
) : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setSemanticPosition(state.position)
    }
}
