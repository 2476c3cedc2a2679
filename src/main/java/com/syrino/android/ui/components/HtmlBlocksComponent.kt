/*
 * Turns the model's HTML string into a vertical stack of child components, with one text, bullet,
 * divider or image block for each supported top-level body element. onPopulateView parses the HTML
 * with Jsoup and routes each element by tag to the add and process helpers, which call addChild.
 * After each top-level element it calls isContentTruncated, which measures the container against
 * the model's truncation height. Once the content is too tall, the container is clamped to that
 * height, the fade overlay and optional see-more button are shown, and the remaining elements are
 * skipped. Click handlers are stored through the chaining setters and read only when a click
 * happens.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.databinding.ComponentHtmlBlocksBinding
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.utils.ViewHelper
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Elements
import timber.log.Timber

class HtmlBlocksComponent(model: HtmlBlocksModel) : ChildrenHostComponent<HtmlBlocksComponent, HtmlBlocksModel>(model) {

    /**
     * Receives the href of an anchor that wraps an image when that image is tapped.
     */
    internal var linkClickHandler: MNBiConsumer<HtmlBlocksComponent, String>? = null
    private var videoClickHandler: MNBiConsumer<HtmlBlocksComponent, JSVideoSourceData>? = null
    internal var moreClickHandler: MNConsumer<HtmlBlocksComponent>? = null

    private val binding by AutoComponentViewBinding(this) { ComponentHtmlBlocksBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_html_blocks

    override fun onInitializeLayout(view: View) {
        // Registers blocksContainer as the view that children added by addChild go into.
        attachChildContainer(binding.blocksContainer)

        binding.seeMore.setOnClickListener {
            moreClickHandler?.accept(this)
        }
    }

    override fun onPopulateView() {
        // The overlay and button are reset on every population because the new content may not
        // reach the truncation height.
        binding.fadeOut.invisible()
        binding.seeMore.visible(false)

        // The blocks of the previous population are cleared first, so empty or blank HTML shows
        // no blocks.
        clearChildren()

        if (!model.hasHtmlContent()) return

        Timber.d("Processing DOM...")

        val dom = Jsoup.parse(model.htmlContent)
        // A body with no element children, such as plain "Hello world", becomes a single HTML text
        // block.
        if (dom.body().children().isEmpty()) {
            addTextBlock(dom.body().text(), TextStyle.HTML_TEXT)
            return
        }

        for (element in dom.body().children()) {
            // Tags not listed here, such as div or table, add nothing, but the truncation check
            // below still runs for them.
            when (element.tagName()) {
                "h1" -> {
                    Timber.v("Adding Header 1 : '${element.text()}'")
                    addTextBlock(element.text(), TextStyle.HTML_HEADER_1)
                }
                "h2" -> {
                    Timber.v("Adding Header 2 : '${element.text()}'")
                    addTextBlock(element.text(), TextStyle.HTML_HEADER_2)
                }
                "h3" -> {
                    Timber.v("Adding Header 3 : '${element.text()}'")
                    addTextBlock(element.text(), TextStyle.HTML_HEADER_3)
                }
                "h4" -> {
                    Timber.v("Adding Header 4 : '${element.text()}'")
                    addTextBlock(element.text(), TextStyle.HTML_HEADER_4)
                }
                "h5" -> {
                    Timber.v("Adding Header 5 : '${element.text()}'")
                    addTextBlock(element.text(), TextStyle.HTML_HEADER_5)
                }
                "h6" -> {
                    Timber.v("Adding Header 6 : '${element.text()}'")
                    addTextBlock(element.text(), TextStyle.HTML_HEADER_6)
                }
                "blockquote" -> {
                    // Uses html() rather than text() so inline markup inside the quote keeps its
                    // formatting.
                    Timber.v("Adding Block Quote : '${element.html()}'")
                    addChild(BulletTextModel()
                        .setTextAsHtml(element.html())
                        .setThemeContext(themeContext)
                        .setBulletAsQuote()
                        .let { BulletTextComponent(it) }
                        .setStyle(BulletTextComponent.Style.TEXT_STYLE_3_G3_ITALIC)
                        .withLeftMarginRes(R.dimen.pixel_20dp)
                        .withTopMarginRes(R.dimen.pixel_20dp)
                        .withBottomMarginRes(R.dimen.pixel_20dp)
                    )
                }
                "pre" -> {
                    Timber.v("Adding Pre-Formatted : '${element.text()}'")
                    addTextBlock(element.text(), TextStyle.HTML_PRE_FORMATTED)
                }
                "ul" -> {
                    Timber.v("Adding Unordered List")
                    // Top-level lists start at depth 1, so their bullets are already indented by
                    // one 20dp step.
                    processUnorderedList(element, 1)
                }
                "ol" -> {
                    Timber.v("Adding Ordered List")
                    processOrderedList(element, 1)
                }
                "hr" -> {
                    Timber.v("Adding Horizontal Rule")
                    addChild(DividerComponent.lineDividerLightBg())
                }
                "br" -> {
                    Timber.v("Adding Break")
                    addChild(DividerComponent.spaceDivider10dp())
                }
                "p" -> {
                    Timber.v("Adding Paragraph")
                    // Collects the outer HTML of the paragraph's child nodes, so inline tags such
                    // as b or a survive into the text block. For example, "a <img> b" becomes a
                    // text block "a ", an image, then a text block " b".
                    val text = StringBuilder()
                    element.childNodes().forEachNodeUntilTruncated { node ->
                        // Images break the paragraph: flush the pending text first
                        if (node is Element && (node.tagName() == "img" || node.tagName() == "a" && node.select("img").isNotEmpty())) {
                            addParagraph(text.toString())
                            text.setLength(0)
                            processImage(node)
                        } else {
                            text.append(node.outerHtml())
                        }
                    }
                    val textString = text.toString()
                    // Text left after the last image, or the whole paragraph if it has no images,
                    // becomes the final block.
                    if (textString.isNotEmpty()) {
                        addTextBlock(textString, TextStyle.HTML_TEXT)
                    }
                }
            }

            // The check runs only after a whole top-level element is added, so the element that
            // crosses the limit is built in full and then cut off by the clamp.
            if (isContentTruncated()) {
                Timber.d("Content height exceeded maximum. Truncating '${element.tagName()}'...")
                // The model's height resource is known to be set here, because isContentTruncated
                // returns true only when hasTruncationHeight is true.
                ViewHelper.alterViewDimensions(binding.blocksContainer, -1, resolveDimen(model.truncationHeightRes!!))
                binding.fadeOut.visible(true)
                binding.seeMore.visible(model.hasSeeMoreText())

                if (model.hasSeeMoreText()) {
                    binding.seeMore.setButtonModel(ButtonViewModel.asNavItemSecondary(model.seeMoreText.get(this)))
                }

                // Stops processing the remaining top-level elements once the limit is reached.
                break
            }
        }
    }

    override fun onRenderLayout() {
        // Do nothing
    }

//region HELPER METHODS
    fun Elements.forEachChildUntilTruncated(action: (Element) -> Unit) {
        this.takeWhile { !isContentTruncated() }.forEach(action)
    }

    fun List<Node>.forEachNodeUntilTruncated(action: (Node) -> Unit) {
        this.takeWhile { !isContentTruncated() }.forEach(action)
    }

    /**
     * Returns false whenever the model has no truncation height, which turns truncation off.
     */
    fun isContentTruncated(): Boolean {
        if (!model.hasTruncationHeight()) return false

        // Measures the children with the screen width as a cap and no height limit, so the result
        // is the full content height even after the container has been clamped.
        binding.blocksContainer.measure(
            View.MeasureSpec.makeMeasureSpec(Config.screenWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Both values are in pixels, so a 400dp limit on a 2x density screen compares the measured
        // height against 800.
        return binding.blocksContainer.measuredHeight > resolveDimen(model.truncationHeightRes!!)
    }

    /**
     * The text is set as HTML, so markup collected from outerHtml is rendered rather than shown
     * literally.
     */
    fun addTextBlock(text: String, textStyle: TextStyle) {
        addChild(TextModel()
            .setTextAsHtml(text)
            .setStyle(textStyle)
            .setThemeContext(themeContext)
            .let { TextComponent(it) }
        )
    }

    /**
     * Skips empty text, so an image at the very start of a paragraph doesn't produce an empty
     * block.
     */
    internal fun addParagraph(paragraph: String) {
        if (paragraph.isNotEmpty()) {
            addTextBlock(paragraph, TextStyle.HTML_TEXT)
        }
    }

    internal fun processImage(element: Element) {
        when (element.tagName()) {
            "a" -> if (element.childNodeSize() > 0 && element.child(0).hasAttr("src")) {
                val imageUrl = element.child(0).attr("src")
                Timber.v("Adding Image Anchor: $imageUrl")
                addChild(ImageComponent(ImageModel().setImageUrl(imageUrl))
                    .setOnImageLoadedListener { adjustImageScale(it) }
                    .setOnClickListener { linkClickHandler?.accept(this, element.attr("href")) }
                )
            }
            "img" -> if (element.hasAttr("src")) {
                val imageUrl = element.attr("src")
                Timber.v("Adding Image: $imageUrl")
                addChild(ImageComponent(ImageModel().setImageUrl(imageUrl))
                    .setOnImageLoadedListener { adjustImageScale(it) }
                )
            }
        }
    }

    internal fun processUnorderedList(element: Element, depth: Int) {
        element.children().forEachChildUntilTruncated { processListItem(it, depth, null) }
    }

    internal fun processOrderedList(element: Element, depth: Int) {
        // The counter is local to each call, so every list, nested ones included, numbers its
        // items from 1.
        var number = 1
        element.children().forEachChildUntilTruncated { processListItem(it, depth, number++) }
    }

    /**
     * Builds one bullet from an li. Any nested list splits the item: text so far is emitted as a
     * bullet, the nested list is added one level deeper, and collecting then resumes. For example,
     * item 2 of an ordered list holding "A<ul><li>B</li></ul>C" gives "2" A, a depth-2 bullet B,
     * then another "2" C.
     */
    internal fun processListItem(element: Element, depth: Int, number: Int?) {
        val listItem = StringBuilder()
        element.childNodes().forEachNodeUntilTruncated { node ->
            // Nested lists: emit the text collected so far, then descend one level deeper
            if (node is Element && (node.tagName() == "ul" || node.tagName() == "ol")) {
                addBulletItem(listItem.toString(), depth, number)
                listItem.setLength(0)
                if (node.tagName() == "ul") {
                    processUnorderedList(node, depth + 1)
                } else {
                    processOrderedList(node, depth + 1)
                }
            } else {
                listItem.append(node.outerHtml())
            }
        }
        addBulletItem(listItem.toString(), depth, number)
    }

    fun addBulletItem(text: String, depth: Int, number: Int?) {
        // Blank text is dropped, so an item that begins with a nested list doesn't emit an empty
        // bullet first.
        if (text.isBlank()) return

        val component = BulletTextModel()
            .setTextAsHtml(text)
            .setThemeContext(themeContext)
            .let { BulletTextComponent(it) }

        if (number.isNotNull()) {
            // A number means an ordered list and is formatted through the numbered template;
            // otherwise the bullet glyph depends on depth.
            component.model.setBullet(resolveString(R.string.numbered_list_template, number!!))
        } else {
            component.model.setBulletForDepth(depth)
        }

        // The indent grows 20dp per level, so a depth-2 item gets a 40dp left margin.
        val bulletPadding = resolveDimen(R.dimen.pixel_20dp) * depth
        component.withLeftMargin(bulletPadding)

        addChild(component)
    }

    /**
     * Runs when an image finishes loading. If the content is already past the limit, fill-center
     * scaling is posted to run later on the root view; otherwise crop-top scaling is applied at
     * once.
     */
    fun adjustImageScale(imageComponent: ImageComponent) {
        if (isContentTruncated()) {
            binding.root.post(imageComponent::setScaleTypeFillCenter)
        } else {
            imageComponent.setScaleTypeCropTop(false)
        }
    }

    /**
     * These setters return this so they can be chained after construction.
     */
    fun setOnLinkClickListener(handler: MNBiConsumer<HtmlBlocksComponent, String>?): HtmlBlocksComponent {
        linkClickHandler = handler
        return this
    }

    fun setOnVideoClickListener(handler: MNBiConsumer<HtmlBlocksComponent, JSVideoSourceData>?): HtmlBlocksComponent {
        videoClickHandler = handler
        return this
    }

    fun setOnMoreClickListener(handler: MNConsumer<HtmlBlocksComponent>): HtmlBlocksComponent {
        moreClickHandler = handler
        return this
    }
//endregion
}
