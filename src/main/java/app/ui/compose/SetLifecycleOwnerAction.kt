/*
 * Assigns a LifecycleOwner to the view holder that requireViewFactoryHolder returns for the given
 * LayoutNode.
 */
package app.ui.compose

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.viewinterop.requireViewFactoryHolder
import androidx.lifecycle.LifecycleOwner

object SetLifecycleOwnerAction : Function2<LayoutNode, LifecycleOwner, Unit> {
  override fun invoke(node: LayoutNode, owner: LifecycleOwner) {
    node.requireViewFactoryHolder().lifecycleOwner = owner
  }
}
