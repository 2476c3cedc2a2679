/*
 * Hands a SavedStateRegistryOwner to the view holder that requireViewFactoryHolder returns for the
 * given LayoutNode. It does this as a two-argument function object.
 */
package app.ui.compose

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.viewinterop.requireViewFactoryHolder
import androidx.savedstate.SavedStateRegistryOwner

object SetSavedStateRegistryOwnerAction :
  Function2<LayoutNode, SavedStateRegistryOwner, Unit> {
  override fun invoke(node: LayoutNode, value: SavedStateRegistryOwner) {
    node.requireViewFactoryHolder().savedStateRegistryOwner = value
  }
}
