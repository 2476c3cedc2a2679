/*
 * Singleton semantics block that tags a node "Network Name"; NetworkHeaderComposable applies it to
 * the name text.
 */
package app.drawer

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object NetworkNameSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "Network Name"
    }
}
