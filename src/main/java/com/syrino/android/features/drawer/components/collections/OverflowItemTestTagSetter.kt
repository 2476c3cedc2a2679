/*
 * Semantics block that sets the one test tag shared by every overflow row; OverflowItemContent
 * attaches it.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object OverflowItemTestTagSetter : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "Overflow Item"
    }
}
