/*
 * Walks the children of an ordered list. Each li goes to the component with a running number, and
 * nested lists go back to the component one depth further in, while other tags are skipped.
 */
package ui.listeners

import com.syrino.android.ui.components.HtmlBlocksComponent

import org.jsoup.nodes.Element

import kotlin.jvm.internal.Ref

import timber.log.Timber

class OrderedListElementVisitor(
  val component: HtmlBlocksComponent,
  val depth: Int,
  val counter: Ref.IntRef
) : (Element) -> Unit {
  override fun invoke(listElement: Element) {
    when (listElement.tagName()) {
      "li" -> {
        Timber.v("Adding Ordered List Item")
        // counter is a shared IntRef: each item gets the current value and the counter then goes
        // up by one, so starting at 1 three items get 1, 2 and 3. Nested lists do not advance it
        // here.
        component.processListItem(listElement, depth, counter.element++)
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
