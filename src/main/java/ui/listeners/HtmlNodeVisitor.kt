/*
 * Visits the child nodes of an HTML block parsed with jsoup and gathers inline markup into a
 * shared builder. At each nested list it adds the gathered text as a bullet item, then hands the
 * list back to the component one level deeper.
 */
package ui.listeners

import com.syrino.android.ui.components.HtmlBlocksComponent

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node

import app.text.TextBuilderUtil

class HtmlNodeVisitor(
  val builder: StringBuilder,
  val component: HtmlBlocksComponent,
  val level: Int,
  val index: Int?
) : (Node) -> Unit {
  override fun invoke(node: Node) {
    // Text and inline tags are kept as outer HTML with their markup, and any node name not listed
    // here is dropped.
    when (node.nodeName()) {
      "#text", "a", "b", "i", "strong", "em", "br", "strike" -> builder.append(node.outerHtml())

      "ul" -> {
        // Adding the item before recursing keeps text that came before the nested list at this
        // level and index, and the clear stops it repeating in later items.
        component.addBulletItem(builder.toString(),
          level, index)
        TextBuilderUtil.clear(builder)
        component.processUnorderedList(
          node as Element,
          level + 1
        )
      }

      "ol" -> {
        component.addBulletItem(builder.toString(),
          level, index)
        TextBuilderUtil.clear(builder)
        component.processOrderedList(
          node as Element,
          level + 1
        )
      }
    }
  }
}
