/*
 * Draws a pager row for a comment list: a "more" or "previous" label with a count badge, built
 * from a CommentPagerModel. onPopulateView picks the label text from depth and direction, and sets
 * the badge from friendlyCount. onRenderLayout places the row by depth and colours the text,
 * badge, backgrounds and spinner by style. onShowSpinner switches between the spinner and the
 * label with its badge. All views are reached through the binding b, which
 * AutoComponentViewBinding creates from rootView.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import android.widget.RelativeLayout

import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.removeRelativeLayoutRule
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class CommentPagerComponent(model: CommentPagerModel) : BaseComponent<CommentPagerComponent, CommentPagerModel>(model) {
    override fun getLayoutResource() = R.layout.component_comment_pager
    override fun onInitializeLayout(view: View) {}

    val b by AutoComponentViewBinding(this) { ComponentCommentPagerBinding.bind(rootView) }

    override fun onPopulateView() {
        // Depth 0 uses the comment strings and any other depth uses the reply strings. Direction 1
        // picks "more" and any other value picks "previous". For example, depth 2 with direction
        // -1 gives previous_replies.
        b.pagerText.setText(when (model.depth) {
            0 -> iff(model.direction == 1, R.string.more_comments, R.string.previous_comments)
            else -> iff(model.direction == 1, R.string.more_replies, R.string.previous_replies)
        })
        b.pagerBadge.setText(model.friendlyCount)
    }

    override fun onRenderLayout() {
        when (model.depth) {
            0 -> {
                // Top-level rows are centred horizontally and get 10dp margins.
                b.pagerLayout.addRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
                b.pagerLayout.setMarginsRes(R.dimen.pixel_10dp)
            }
            else -> {
                // The centring rule is removed here rather than simply not added, so a rule set by
                // an earlier depth-0 render does not stay on a nested row, which gets 60dp margins
                // instead.
                b.pagerLayout.removeRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
                b.pagerLayout.setMarginsRes(R.dimen.pixel_60dp)
            }
        }

        // Style 1 and the default branch use fixed resource pairs chosen by ifDarkLight. Style 2
        // takes its colours from the theme's button text colour.
        when (model.style) {
            1 -> {
                b.pagerText.setTextColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))
                b.pagerBadge.setTextColorRes(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                ColorPainter.paintBackground(b.pagerLayout, ifDarkLight(R.color.white_alpha15, R.color.semantic_placeholder))
                ColorPainter.paintBackground(b.pagerBadge, ifDarkLight(R.color.white, R.color.semantic_placeholder))
                b.pagerSpinner.setColor(0)
            }
            2 -> {
                b.pagerText.setTextColor(themeContext.textOnButtonColor)
                // The badge text contrasts with the badge background: it is white when
                // isButtonColorLight is true and black_alpha70 otherwise.
                b.pagerBadge.setTextColorRes(when (themeContext.isButtonColorLight) {
                    true -> R.color.white
                    else -> R.color.black_alpha70
                })
                // The row background is a light, transparent form of textOnButtonColor, while the
                // badge background uses the full colour.
                ColorPainter.paintBackground(b.pagerLayout, themeContext.textOnButtonColor.toLightBackgroundTransparency())
                ColorPainter.paintBackground(b.pagerBadge, themeContext.textOnButtonColor)
                b.pagerSpinner.setColor(when (themeContext.isButtonColorLight) {
                    true -> 1
                    else -> 0
                })
            }
            else -> {
                b.pagerText.setTextColorRes(ifDarkLight(R.color.grey_3, R.color.semantic_placeholder))
                b.pagerBadge.setTextColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))
                ColorPainter.paintBackground(b.pagerLayout, ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))
                ColorPainter.paintBackground(b.pagerBadge, ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                b.pagerSpinner.setColor(1)
            }
        }
    }

    /**
     * The spinner shows when busy is true, and the badge and label are hidden at the same time;
     * when busy is false the opposite holds.
     */
    override fun onShowSpinner(busy: Boolean) {
        b.pagerSpinner.visible(busy)
        b.pagerBadge.hidden(busy)
        b.pagerText.hidden(busy)
    }
}
