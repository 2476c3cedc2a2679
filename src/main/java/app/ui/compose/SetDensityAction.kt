/*
 * Copies a Density onto the view holder that requireViewFactoryHolder returns for the given
 * LayoutNode.
 */
package app.ui.compose

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.viewinterop.requireViewFactoryHolder

object SetDensityAction : Function2<LayoutNode, Density, Unit> {
  override fun invoke(node: LayoutNode, density: Density) {
    node.requireViewFactoryHolder().density = density
  }
}
