/*
 * Walks the children of an unordered list. Each li goes to the component without a number, and
 * nested lists go back to the component one depth further in, while other tags are skipped.
 */
package ui.listeners

import com.syrino.android.ui.components.HtmlBlocksComponent

import org.jsoup.nodes.Element

import timber.log.Timber

class UnorderedListElementVisitor(
  val component: HtmlBlocksComponent,
  val depth: Int
) : (Element) -> Unit {
  override fun invoke(listElement: Element) {
    when (listElement.tagName()) {
      "li" -> {
        Timber.v("Adding Unordered List Item")
        // Passes null where the ordered-list visitor passes its running count.
        component.processListItem(listElement, depth, null)
      }

      "ul" -> {
        Timber.v("Adding Nested Unordered List")
        component.processUnorderedList(
          listElement,
          depth + 1
        )
      }
      "ol" -> {
        Timber.v("Adding Nested Ordered List")
        component.processOrderedList(
          listElement,
          depth + 1
        )
      }
    }
  }
}
