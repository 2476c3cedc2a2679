/*
 * Collects a paragraph's inline content into a shared builder and splits it around images. Text
 * and simple tags are appended as HTML. When an image appears, either bare or as the first child
 * of a link, the text gathered so far is added as a paragraph, the builder is cleared and the
 * image is processed.
 */
package ui.listeners

import com.syrino.android.ui.components.HtmlBlocksComponent

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node

import app.text.TextBuilderUtil

import timber.log.Timber

class ParagraphContentVisitor(
  val builder: StringBuilder,
  val component: HtmlBlocksComponent
) : (Node) -> Unit {
  override fun invoke(node: Node) {
    // Node names not matched below are dropped, along with any content inside them.
    when (node.nodeName()) {
      "#text", "b", "i", "strong", "em", "br", "strike" -> {
        Timber.v("Applying Paragraph Block Content. Type: ${node.nodeName()}, '${node.outerHtml()}'")
        builder.append(node.outerHtml())
      }
      "a" -> {
        // Only an img as the link's first child counts, so a link whose image comes later stays
        // inline HTML.
        if (node.childNodeSize() > 0 && node.childNode(0).nodeName() == "img")  {
          Timber.v("Adding Anchor-Wrapped Image")
          component.addParagraph(builder.toString())
          TextBuilderUtil.clear(builder)
          node as Element
          // The anchor element, not the img inside it, is passed to processImage.
          component.processImage(node)
        }
        else {
          Timber.v("Adding Anchor : '${node.outerHtml()}'")
          builder.append(node.outerHtml())
        }
      }
      "img" -> {
        Timber.v("Adding Image")
        component.addParagraph(builder.toString())
        TextBuilderUtil.clear(builder)
        node as Element
        component.processImage(node)
      }
    }
  }
}
