/*
 * Renders one comment row: an attribution header, HTML comment text, an optional media attachment
 * and an action bar. onInitializeLayout wires the child components and listeners once; each of
 * them only forwards to a signal method on CommentModel. onPopulateView then fills in the content
 * of the current comment, and onRenderLayout sets margins, ids and colors. Those depend on whether
 * the comment is a parent or a reply and on the card's contrastStyle. Both child components are
 * attached to views inside the same view binding.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

class CommentComponent(model: CommentModel) : BaseComponent<CommentComponent, CommentModel>(model) {
    /**
     * Bound lazily from rootView by the delegate, so it is only usable after the root view exists.
     */
    internal val binding by AutoComponentViewBinding(this) { ComponentCommentBinding.bind(rootView) }

    /**
     * Both child components start with empty models; they are attached in onInitializeLayout and
     * refreshed from the comment on each populate.
     */
    private val attributionComponent = AttributionComponent(AttributionModel())
    private val attachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())

    override fun getLayoutResource() = R.layout.component_comment

    override fun onInitializeLayout(view: View) {
        // A click on the avatar or title goes to model.signalAttributionClick, which calls
        // whatever listener the model holds at click time.
        binding.commentAttribution.root.let { root ->
            attributionComponent.also {
                it.attachRootView(root)
                it.model.setOnAvatarAndTitleClickListener { model.signalAttributionClick() }
            }
        }
        binding.attachmentPreviewLayout.root.let { root ->
            attachmentComposite.attachRootView(root)
            // Before the first render, the composite gets the theme context and a size of 1, and
            // is marked dirty so the next render uses them.
            attachmentComposite.model.apply {
                setThemeContext(themeContext)
                size = 1
                markDirty()
            }
        }

        // Each action bar callback calls the model's signal method, so listeners set on the model
        // after this point still take effect.
        binding.commentAction.let {
            it.setOnCheerIconClickListener { model.signalCheerIconClick() }
            it.setOnReplyIconClickListener { model.signalReplyIconClick() }
            it.setOnReplyClickListener { model.signalReplyClick() }
            it.setOnOptionsClickListener { model.signalOptionsClick() }
        }
        // Links tapped in the comment text are passed to UrlUtil.handleUrl.
        binding.commentText.setOnLinkClickedListener(MNConsumer<String> { url -> UrlUtil.handleUrl(url) })
    }

    override fun onPopulateView() {
        attributionComponent.model
                .updateFromComment(model.comment)
                .markDirty()

        binding.commentText.apply {
            // With no text, the view is hidden and also set to "", so text from a comment shown
            // earlier does not stay in it.
            visible(model.comment.hasText)
            when {
                model.comment.hasText -> setTextAsHtml(model.comment.text)
                else -> setText("")
            }
        }
        attachmentComposite.model.apply {
            // Hidden when there is no attachment. The attachment and its click handler are
            // replaced only when one exists. Only an ImageAttachment gets a handler, which
            // forwards to signalMediaClick; for any other kind, the handler is set to null so an
            // earlier one is removed.
            toggleGone(!model.comment.hasAttachment)
            if (model.comment.hasAttachment) {
                attachment = model.comment.toAttachment()
                if (attachment is ImageAttachment) {
                    setOnClickHandler { model.signalMediaClick() }
                } else {
                    setOnClickHandler(null)
                }
                markDirty()
            }

            // Runs on every populate, including when hidden, so the gone state is applied too.
            attachmentComposite.renderAndPopulate()
        }

        binding.commentAction.let {
            // The intercept handler comes from the model and may be null; it is set before the bar
            // is filled from the comment.
            it.setInterceptClickListener(model.onActionBarClickHandler)
            it.setFromComment(model.comment)
        }

        // The bar is made fully opaque for the glow, then restored when the animation ends,
        // matching the parent or reply state set in onRenderLayout.
        if (model.animateHighlight) {
            binding.leftBar.alpha = 1f
            // The glow goes from the network theme's link color to the grey or placeholder color,
            // with timing arguments of 1000L and 4000L.
            AnimationHelper.popGlow(
                binding.leftBar,
                Network.current().theme.linkColor.get(this),
                resolveColor(
                    ifDarkLight(
                        R.color.grey_6,
                        R.color.semantic_placeholder
                    )
                ),
                1000L,
                4000L
            ) { binding.leftBar.alpha = if (model.comment.isParent) 0f else 1f }
        }
    }

    override fun onRenderLayout() {
        // A parent gets the parent_comment id, zero horizontal root margins, 58dp content margins
        // and a hidden bar. A reply gets the child_comment id, a 22dp/8dp root inset, 8dp content
        // margins and a visible, colored bar.
        when {
            model.comment.isParent -> {
                binding.root.id = R.id.parent_comment
                binding.root.setMargins(0, null, 0, null)
                binding.commentContent.setMarginsRes(R.dimen.pixel_58dp)
                binding.leftBar.alpha = 0f
                binding.leftBar.setMarginsRes(R.dimen.pixel_8dp, 0, R.dimen.pixel_0dp, 0)
            }
            else -> {
                binding.root.id = R.id.child_comment
                binding.root.setMarginsRes(R.dimen.pixel_22dp, 0, R.dimen.pixel_8dp, 0)
                binding.commentContent.setMarginsRes(R.dimen.pixel_8dp)
                binding.leftBar.setBackgroundColor(
                    resolveColor(
                        when(model.comment.card.contrastStyle) {
                            1 -> ifDarkLight(R.color.black_alpha30, R.color.semantic_placeholder)
                            2 -> if (themeContext.isButtonColorLight) {
                                R.color.black_alpha30
                            } else {
                                R.color.white_alpha30
                            }
                            else -> ifDarkLight(R.color.grey_6, R.color.semantic_placeholder)
                        }
                    )
                )
                binding.leftBar.alpha = 1f
                binding.leftBar.setMarginsRes(R.dimen.pixel_16dp, 0, R.dimen.pixel_16dp, 0)
            }
        }

        // The original poster's rows get a tint made from the card's nonFillableItemsColor; all
        // other rows use a fully transparent color.
        val backgroundColor = if (model.comment.isOriginalPoster) {
            model.comment.card.nonFillableItemsColor.toLightBackgroundTransparency()
        } else {
            MNColor.black_alpha0
        }
        binding.root.let {
            // A parent fills its whole root with the color. A reply keeps the rounded 4dp
            // drawable, and ColorPainter tints that drawable, so the rounded shape stays.
            if (model.comment.isParent) {
                it.setBackgroundColor(backgroundColor)
            } else {
                it.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
                ColorPainter.paintBackground(it, backgroundColor)
            }
        }

        // Style 2 uses the theme's text-on-button color and style 1 uses grey_7 or placeholder;
        // both turn off theme link colors. Any other style uses grey_1 with the model's theme link
        // colors.
        when (model.comment.card.contrastStyle) {
            2 -> {
                binding.commentText.apply {
                    setTextColor(this@CommentComponent.themeContext.textOnButtonColor)
                    useThemeForLinks(false)
                }
            }
            1 -> {
                binding.commentText.apply {
                    setTextColorRes(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))
                    useThemeForLinks(false)
                }
            }
            else -> {
                binding.commentText.apply {
                    setTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
                    useThemeForLinks(model.themeContext)
                }
            }
        }
    }

    override fun onShowSpinner(busy: Boolean) {
        // Busy state is shown only on the action bar.
        binding.commentAction.toggleBusy(busy)
    }
}
