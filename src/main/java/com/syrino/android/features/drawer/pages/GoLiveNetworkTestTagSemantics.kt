/*
 * Sets a fixed test tag on a semantics node for the go-live-in-network item.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object GoLiveNetworkTestTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // Test lookups by tag must use this exact string.
        semanticsPropertyReceiver.testTag = "Go Live in the Network Item"
    }
}
