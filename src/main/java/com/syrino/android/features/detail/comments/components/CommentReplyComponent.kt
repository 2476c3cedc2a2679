/*
 * Draws one reply row, with an avatar, text and an indentation strip, from a CommentReplyModel.
 * onPopulateView loads the avatar URL and text and shows the strip only for nested rows.
 * onRenderLayout then colours the strip, the text and the text background according to style.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class CommentReplyComponent(model: CommentReplyModel) : BaseComponent<CommentReplyComponent, CommentReplyModel>(model) {
    override fun getLayoutResource() = R.layout.component_comment_reply
    override fun onInitializeLayout(view: View) {}

    val b by AutoComponentViewBinding(this) { ComponentCommentReplyBinding.bind(rootView) }

    override fun onPopulateView() {
        b.replyAvatar.load(model.avatarUrl)
        b.replyText.setText(model.text)

        // The indentation strip is shown only when depth is non-zero, so top-level rows sit flush.
        if (model.depth == 0) b.indentation.visible(false)
        else b.indentation.visible(true)
    }

    override fun onRenderLayout() {
        // In every style, a depth-0 row gets the black_alpha0 text background, and only nested
        // rows get a tinted one.
        when (model.style) {
            1 -> {
                b.indentation.setBackgroundColorRes(ifDarkLight(R.color.white_alpha20, R.color.semantic_placeholder))
                b.replyText.setTextColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))
                ColorPainter.paintBackground(b.replyText, iff(model.depth == 0, R.color.black_alpha0, R.color.white_alpha10))
            }
            2 -> {
                // Style 2 uses the theme's button text colour, half transparent for the strip and
                // at full strength for the text.
                b.indentation.setBackgroundColor(themeContext.textOnButtonColor.toHalfTransparent())
                b.replyText.setTextColor(themeContext.textOnButtonColor)
                ColorPainter.paintBackground(b.replyText, iff(model.depth == 0, R.color.black_alpha0, R.color.white_alpha10))
            }
            else -> {
                b.indentation.setBackgroundColorRes(ifDarkLight(R.color.grey_6, R.color.semantic_placeholder))
                b.replyText.setTextColorRes(ifDarkLight(R.color.grey_3, R.color.semantic_placeholder))
                ColorPainter.paintBackground(b.replyText, iff(model.depth == 0, R.color.black_alpha0, R.color.grey_8))
            }
        }
    }
}
