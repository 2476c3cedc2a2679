/*
 * Sets a Modifier on the view holder that requireViewFactoryHolder finds for the given LayoutNode.
 */
package app.ui.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.viewinterop.requireViewFactoryHolder

object SetModifierAction : Function2<LayoutNode, Modifier, Unit> {
  override fun invoke(node: LayoutNode, modifier: Modifier) {
    node.requireViewFactoryHolder().modifier = modifier
  }
}
