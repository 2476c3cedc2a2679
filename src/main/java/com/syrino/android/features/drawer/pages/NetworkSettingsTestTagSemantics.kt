/*
 * Sets a fixed Compose test tag on the network settings item so UI tests can find it.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Being a function object, it can be passed wherever a semantics lambda is expected.
 */
object NetworkSettingsTestTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.testTag = "Network Settings Item"
    }
}
