/*
 * Shared semantics block that tags a collection row so that UI tests can find it by the constant
 * below.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal const val FLEX_SPACE_TAG = "Flex Space Collection Item"
internal val TestTagSemantics: (SemanticsPropertyReceiver) -> Unit = {
    it.testTag = FLEX_SPACE_TAG
}
