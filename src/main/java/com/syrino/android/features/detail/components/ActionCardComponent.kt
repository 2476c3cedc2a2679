/*
 * Renders an action card from an ActionCardModel: an optional picture that can be a drawable
 * resource, a server image or an emoji, a title, a subtitle, a button showing text or an image,
 * and a divider line. The overridden BaseComponent hooks split the work: onInitializeLayout
 * forwards button taps to the model, onPopulateView applies the model's content, and
 * onRenderLayout colors the divider. Changes to the enabled state and the spinner repaint or swap
 * the button content. The button colors depend on buttonStyle and, for the default style, on
 * whether the model is enabled.
 */
package com.syrino.android.features.detail.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class ActionCardComponent(model: ActionCardModel) : BaseComponent<ActionCardComponent, ActionCardModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentActionCardBinding.bind(rootView) }
    override fun getLayoutResource(): Int = R.layout.component_action_card

    /**
     * Repaints the button after the base class handles the change, so a disabled model switches
     * the default style to its disabled colors.
     */
    override fun onEnableChanged(enabled: Boolean) {
        super.onEnableChanged(enabled)
        updateButtonColors()
    }

    override fun onInitializeLayout(view: View) {
        // The tap only signals the model; what it does is left to the model.
        binding.buttonLayout.setOnClickListener {
            model.signalClick()
        }
    }

    override fun onPopulateView() {
        if (model.hasPicture()) {
            val actionImage =
                if (model.pictureType == ActionCardModel.PictureType.EMOJI) binding.actionEmoji else binding.actionImage

            // An emoji keeps a fixed height but wraps its width to the text; other pictures are
            // square. For example, an emoji gets width WRAP_CONTENT and height pictureDimen, and a
            // server image gets pictureDimen for both.
            val pictureDimen = resolveDimen(model.pictureSize.value)
            val dimen =
                if (model.pictureType == ActionCardModel.PictureType.EMOJI) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    pictureDimen
                }

            // The cast requires both picture views to sit in a FrameLayout; any other parent would
            // throw ClassCastException.
            val lp = actionImage.layoutParams as FrameLayout.LayoutParams
            // Layout params are reassigned only when the width or height changes, which avoids a
            // relayout on every populate.
            if (lp.width != dimen || lp.height != pictureDimen) {
                lp.width = dimen
                lp.height = pictureDimen
                actionImage.layoutParams = lp
            }
        }

        // NONE hides both picture views, and each other case hides whichever picture view it does
        // not use.
        when (model.pictureType) {
            ActionCardModel.PictureType.NONE -> {
                binding.actionEmoji.gone()
                binding.actionImage.gone()
            }
            ActionCardModel.PictureType.RESOURCE_IMAGE -> {
                binding.actionEmoji.gone()
                binding.actionImage.visible()
                binding.actionImage.setImageResource(model.pictureResId)
                // Only resource drawables are tinted; server images and emoji keep their own
                // colors.
                ColorPainter.paint(binding.actionImage, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
            }
            ActionCardModel.PictureType.SERVER_IMAGE -> {
                binding.actionEmoji.gone()
                binding.actionImage.visible()
                binding.actionImage.load(model.pictureUrl)
            }
            ActionCardModel.PictureType.EMOJI -> {
                binding.actionEmoji.visible()
                binding.actionImage.gone()
                binding.actionEmoji.text = model.pictureEmoji
            }
        }

        binding.actionTitle.visible(model.hasTitleText())
        // The text is set even when the title is hidden; get resolves it against the root view's
        // context.
        binding.actionTitle.text = model.titleText.get(rootView.context)

        binding.actionSubtitle.visible(model.hasSubTitleText())
        binding.actionSubtitle.text = model.subTitleText.get(rootView.context)

        if (model.hasButton()) {
            // Colors are repainted on every populate, so a change of buttonStyle or enabled state
            // in the model shows up here too.
            updateButtonColors()
            binding.buttonLayout.visible()
            if (model.hasButtonImage()) {
                binding.buttonText.gone()
                binding.buttonImage.visible()
                // When buttonImage is null, setImageResource is skipped and the image view keeps
                // whatever image it had.
                model.buttonImage?.let { binding.buttonImage.setImageResource(it) }
            } else {
                binding.buttonText.visible()
                binding.buttonImage.gone()
                binding.buttonText.text = model.buttonText.get(rootView.context)
            }
        } else {
            binding.buttonLayout.gone()
        }
        binding.line.visible(model.showDivider)
    }

    override fun onRenderLayout() {
        binding.line.setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)))
    }

    /**
     * GREYED ignores isEnabled and always uses the fixed grey pair; only DEFAULT has disabled
     * variants, made by toDisabledColor on the theme colors.
     */
    private fun updateButtonColors() {
        when (model.buttonStyle) {
            ActionCardModel.ButtonStyle.DEFAULT -> {
                if (model.isEnabled) {
                    ColorPainter.paintBackground(binding.buttonLayout, themeContext.buttonColor)
                    binding.buttonText.setTextColor(themeContext.textOnButtonColor)
                    ColorPainter.paintColor(binding.buttonImage, themeContext.textOnButtonColor)
                } else {
                    ColorPainter.paintBackground(binding.buttonLayout, themeContext.buttonColor.toDisabledColor())
                    binding.buttonText.setTextColor(themeContext.textOnButtonColor.toDisabledColor())
                    ColorPainter.paintColor(binding.buttonImage, themeContext.textOnButtonColor.toDisabledColor())
                }
            }
            ActionCardModel.ButtonStyle.GREYED -> {
                ColorPainter.paintBackground(
                    binding.buttonLayout,
                    ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
                )
                binding.buttonText.setTextColor(
                    ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
                )
                ColorPainter.paintColor(
                    binding.buttonImage,
                    ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
                )
            }
        }
    }

    /**
     * Busy swaps the button content for the spinner; when it clears, text or image comes back by
     * the same hasButtonImage check as onPopulateView.
     */
    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)
        if (busy) {
            binding.buttonText.gone()
            binding.buttonImage.gone()
            binding.spinner.visible()
        } else {
            if (model.hasButtonImage()) {
                binding.buttonImage.visible()
            } else {
                binding.buttonText.visible()
            }
            binding.spinner.gone()
        }
    }
}
