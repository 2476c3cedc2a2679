/*
 * Creates a LayoutNode on demand. Each invoke builds a ViewFactoryHolder from the stored context,
 * view factory, composition context, nested scroll dispatcher, optional saveable state registry
 * and key, then returns that holder's layout node.
 */
package app.ui.compose

import android.content.Context
import android.view.View
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.viewinterop.ViewFactoryHolder

class ViewHolderFactory(
  val context: Context,
  val factory: (Context) -> View,
  val compositionContext: CompositionContext,
  val nestedScrollDispatcher: NestedScrollDispatcher,
  val saveableStateRegistry: SaveableStateRegistry?,
  val viewKey: String,
) : () -> LayoutNode {
  /**
   * A new holder is built on every call, so repeated calls never share a holder.
   */
  override fun invoke(): LayoutNode = ViewFactoryHolder(
    context,
    factory,
    compositionContext,
    nestedScrollDispatcher,
    saveableStateRegistry,
    viewKey,
  ).layoutNode
}
