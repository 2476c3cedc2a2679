/*
 * Renders a PostNavigationCardModel into a card in one of two modes: a message-only layout when
 * the model has a message, or a title and subtitle row with an icon on the right. onPopulateView
 * sets which views are visible and fills in their text. onRenderLayout paints the background,
 * stroke, text colors and icon to match the model's style. onShowSpinner swaps the right icon for
 * a spinner. All view access goes through the b binding, which is built from rootView.
 */
package com.syrino.android.features.detail.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.visible
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class PostNavigationCardComponent(val model: PostNavigationCardModel) :
    BaseComponent<PostNavigationCardComponent, PostNavigationCardModel>(model)
{
    val b: ComponentPostNavigationCardBinding by AutoComponentViewBinding(this) {
        ComponentPostNavigationCardBinding.bind(rootView)
    }

    override fun getLayoutResource() = R.layout.component_post_navigation_card

    override fun onInitializeLayout(view: View) { }

    override fun onPopulateView() {
        model.apply {

            // Message mode hides the text, icon and right-icon views entirely, so a model with a
            // non-blank message never shows its title or subtitle.
            if (hasMessage()) {
                b.rightIconImageview.gone()
                b.textLayout.gone()
                b.iconLayout.gone()
                b.messageLayout.visible()
                b.messageLabel.setText(message)
            } else {
                b.messageLayout.gone()
                b.rightIconImageview.visible()
                b.textLayout.visible()
                b.iconLayout.visible()

                // The title and subtitle are each hidden when blank, and their text is set only
                // when they are shown, so a hidden view keeps whatever text it held before.
                b.postTitle.visible(hasPostTitle())
                if (hasPostTitle()) b.postTitle.setText(postTitle)
                b.subtitle.visible(hasSubtitle())
                if (hasSubtitle()) b.subtitle.setText(subtitle)
            }
        }
    }

    override fun onRenderLayout() {
        model.apply {
            val container = rootView

            // Every style starts from the same rounded shape with a 1dp stroke, and ifDarkLight
            // picks one of its two colors for that stroke.
            container.setBackgroundResource(R.drawable.rounded_rectangle_8dp_fill_border)
            container.paintBackgroundStroke(
                R.dimen.pixel_1dp,
                ifDarkLight(R.color.grey_6, R.color.semantic_placeholder)
            )

            when (style) {
                PostNavigationCardStyle.UNLOCKED -> {
                    container.paintBackground(ifDarkLight(R.color.white, R.color.semantic_placeholder))

                    b.messageLabel.setTextColorRes(
                        ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
                    )

                    b.nextLabel.setTextColorRes(
                        ifDarkLight(R.color.grey_4, R.color.semantic_placeholder)
                    )

                    b.postTitle.setTextColorRes(
                        ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
                    )
                    b.subtitle.setTextColorRes(
                        ifDarkLight(R.color.grey_3, R.color.semantic_placeholder)
                    )

                    b.rightIconImageview.setImageResource(R.drawable.chevron_forward_16)
                }
                // The background matches UNLOCKED, but the message, next-label and title colors go
                // through toDisabledColor. The subtitle keeps the unlocked grey, and the right
                // icon becomes a lock.
                PostNavigationCardStyle.LOCKED -> {
                    container.paintBackground(ifDarkLight(R.color.white, R.color.semantic_placeholder))

                    b.messageLabel.setTextColor(
                        ifDarkLight(MNColor.fromColorRes(R.color.grey_4), MNColor.semantic_placeholder).toDisabledColor()
                    )

                    b.nextLabel.setTextColor(
                        ifDarkLight(MNColor.fromColorRes(R.color.grey_4), MNColor.semantic_placeholder).toDisabledColor()
                    )

                    b.postTitle.setTextColor(
                        ifDarkLight(MNColor.fromColorRes(R.color.grey_1), MNColor.semantic_placeholder).toDisabledColor()
                    )
                    b.subtitle.setTextColorRes(
                        ifDarkLight(R.color.grey_3, R.color.semantic_placeholder)
                    )

                    b.rightIconImageview.setImageResource(R.drawable.lock_fill_16)
                }
                // This branch sets only the background, the message color and the message icon.
                // The next label, title, subtitle and right icon keep the colors and image from
                // any earlier render.
                PostNavigationCardStyle.LAST -> {
                    container.paintBackground(R.color.black_alpha0)

                    b.messageLabel.setTextColorRes(
                        ifDarkLight(R.color.grey_3, R.color.semantic_placeholder)
                    )
                    b.messageIconImageview.setImageResource(R.drawable.check_circle_fill_24)
                }
            }
        }
    }

    /**
     * While busy, the spinner takes the right icon's place. Passing false shows the right icon
     * again, even in message mode, where onPopulateView had hidden it.
     */
    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)
        b.spinner.visible(busy);
        b.rightIconImageview.visible(!busy);
    }
}
