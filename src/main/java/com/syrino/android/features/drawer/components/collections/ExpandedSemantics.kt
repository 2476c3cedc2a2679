/*
 * Semantics block for a collection row that marks it expanded or collapsed from the flag passed in
 * and exposes the collection's position from its state.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import com.syrino.android.ui.components.semantics.expanded
import com.syrino.android.ui.components.semantics.semanticPosition

internal class ExpandedSemantics(
    private val expanded: Boolean,
    private val state: FlexSpaceCollectionState,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.expanded = expanded
        semantics.semanticPosition = state.position
    }
}
