/*
 * Semantics block that sets a fixed test tag on the top more-activity pill so UI tests can locate
 * it.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object OverlayTopIndicatorSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "Overlay Top Indicator"
    }
}
