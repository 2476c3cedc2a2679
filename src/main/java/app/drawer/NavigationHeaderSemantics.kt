/*
 * Semantics block for the navigation header: it tags the node "Navigation Header" for UI tests and
 * records the supplied background color as a semantic property.
 */
package app.drawer

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.ui.components.semantics.setSemanticBackgroundColor

class NavigationHeaderSemantics(
    private val backgroundColor: Int
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "Navigation Header"
        receiver.setSemanticBackgroundColor(backgroundColor)
    }
}
