/*
 * Semantics block that sets a fixed test tag on the bottom more-activity pill so UI tests can find
 * it.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object OverlayBottomIndicatorSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "Overlay Bottom Indicator"
    }
}
