/*
 * Assigns a fixed accessibility role to a Compose semantics receiver each time it is invoked.
 */
package app.compose

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

class RoleSemantics(val role: Role) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = role
    }
}
