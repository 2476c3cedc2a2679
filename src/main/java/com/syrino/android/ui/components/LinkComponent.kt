/*
 * Renders a link row from a LinkModel: an optional left icon or avatar, a title, a subtitle, a
 * right icon and a spinner. onInitializeLayout wires the icon taps to the model, onPopulateView
 * fills the views from the model, and onRenderLayout applies the minimum height, avatar preloading
 * and style-dependent colours. Alignment and style are held on the component, set through
 * chainable setters, and read when the view is populated or rendered. While busy, onShowSpinner
 * moves the spinner over the left image or the right icon through SpinnerConstraintsUpdater and
 * hides the view it covers.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.HorizontalAlignableComponent

class LinkComponent(model: LinkModel) :
    BaseComponent<LinkComponent, LinkModel>(model),
    HorizontalAlignableComponent<LinkComponent> {
    
    override fun getLayoutResource(): Int = R.layout.component_link
    
    /**
     * SpinnerConstraintsUpdater reads leftImage and rightIcon through this property.
     */
    val b : ComponentLinkBinding by AutoComponentViewBinding(this) { ComponentLinkBinding.bind(rootView) }
    
    internal var horizontalAlignment = HorizontalAlignmentStyle.LEFT
    /**
     * Holds one of the Style values; only DARK changes anything, switching the title colour in
     * onRenderLayout.
     */
    internal var style = Style.LIGHT
    
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val LIGHT = 0
            const val DARK = 1
        }
    }
    
    override fun onInitializeLayout(view: View) {
        b.apply {
            // A tap on either icon goes to the model's listener for that icon.
            leftImage.setOnClickListener { view ->
                model.leftIconClickListener?.accept(model)
            }
            rightIcon.setOnClickListener { model.rightIconClickListener?.accept(model) }
        }
    }
    
    override fun onPopulateView() {
        b.leftImage.apply {
                // Removes any tint left from an earlier populate, since a tint is painted again
                // only when paintLeftIcon is set.
                clearColorFilter()
    
                // An icon takes precedence over an avatar; with neither, the image is hidden.
                when {
                    model.hasLeftIcon() -> {
                        visible(true)
    
                        updateDimensionsRes(
                            newWidth = R.dimen.pixel_24dp,
                            newHeight = R.dimen.pixel_24dp
                        )
    
                        setDisableCircularTransformation(true)
    
                        setImageResource(model.leftIconResId)
    
                        if (model.paintLeftIcon) {
                            ColorPainter.paintDrawable(this, model.leftIconColor)
                        }
                    }
                    model.hasLeftAvatar() -> {
                        visible(true)
    
                        // An avatarSize of 1 gives a 32dp avatar; any other value, including 0,
                        // gives 24dp, the same size as an icon.
                        if (model.avatarSize == 1) {
                            updateDimensionsRes(
                                newWidth = R.dimen.pixel_32dp,
                                newHeight = R.dimen.pixel_32dp
                            )
                        } else {
                            updateDimensionsRes(
                                newWidth = R.dimen.pixel_24dp,
                                newHeight = R.dimen.pixel_24dp
                            )
                        }
    
                        setDisableCircularTransformation(
                            model.disableAvatarCircleTransformation
                        )
    
                        load(model.leftAvatarUrl)
                    }
                    else -> {
                        visible(false)
                    }
                }
            }
    
        b.apply {
            // Unlike the subtitle, the title view is not hidden when the model has no title; its
            // text, line limit and gravity are set only when there is one.
            if (model.hasTitle()) {
                titleText.apply {
                    setText(model.title)
                    maxLines = model.titleMaxLines
                    gravity = HorizontalAlignmentStyle.mapStyleToGravity(horizontalAlignment)
                }
            }
    
            subtitleText.apply {
                if (model.hasSubtitle()) {
                    visible(true)
                    gravity = HorizontalAlignmentStyle.mapStyleToGravity(horizontalAlignment)
                    setText(model.subtitle)
                    maxLines = model.subtitleMaxLines
                } else {
                    visible(false)
                }
            }
    
            // Only CENTER changes constraints, removing every constraint of the subtitle and the
            // right icon; other alignments keep the layout's own constraints.
            root.updateConstraints {
                when (horizontalAlignment) {
                    HorizontalAlignmentStyle.CENTER -> {
                        it.clear(subtitleText.id)
                        it.clear(rightIcon.id)
                    }
                }
            }
    
            rightIcon.apply {
                // Shown only when the model has an icon and is enabled, the same condition
                // onShowSpinner uses.
                visible(model.hasRightIcon() && model.isEnabled)
    
                if (model.hasRightIcon()) {
                    setImageResource(model.rightIconResId)
    
                    if (model.paintRightIcon) {
                        ColorPainter.paintDrawable(this, model.rightIconColor)
                    }
                }
            }
        }
    }
    
    override fun onRenderLayout() {
        // Without hasMinHeight the minimum is 0, so the row can shrink to its content.
        b.root.setMinHeight(
            if (model.hasMinHeight) {
                resolveDimen(R.dimen.component_link_min_height)
            } else {
                0
            }
        )
    
        if (model.hasLeftAvatar()) {
            RemoteAsset.preloadImage(model.leftAvatarUrl)
        }
    
        val isInverse = style == Style.DARK
    
        // DARK uses grey_4 in every theme; otherwise ifDarkLight chooses between grey_1 and
        // semantic_placeholder according to the current theme.
        b.titleText.setTextColorRes(
            if (isInverse) {
                R.color.grey_4
            } else {
                R.color.grey_1.ifDarkLight(R.color.semantic_placeholder)
            }
        )
    
        // This right-icon tint does not depend on style.
        ColorPainter.paint(
            b.rightIcon,
            R.color.grey_5.ifDarkLight(R.color.semantic_placeholder)
        )
    }
    
    /**
     * The style is read in onRenderLayout.
     */
    fun setStyle(style: Int): LinkComponent {
        this.style = style
        return this
    }
    
    override fun onEnableChanged(enabled: Boolean) {
        b.rightIcon.visible(enabled)
    }
    
    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)
    
        // Alignment 0 places the spinner over the left image, otherwise over the right icon
        val useLeftImage = model.spinnerAlignment == HorizontalAlignmentStyle.LEFT
    
        // Constraints move only when busy; when the spinner is cleared, its anchors stay where
        // they were.
        if (busy) {
            b.root.updateConstraints(SpinnerConstraintsUpdater(useLeftImage, this))
        }
    
        b.spinner.visible(busy)
    
        // Once no longer busy, the covered view returns only if it has content: with busy false
        // and no left icon or avatar, leftImage stays hidden.
        if (useLeftImage) {
            b.leftImage.hidden(busy || !(model.hasLeftIcon() || model.hasLeftAvatar()))
        } else {
            b.rightIcon.hidden(
                busy || !model.hasRightIcon() || !model.isEnabled
            )
        }
    }
    
    override fun setHorizontalAlignment(@HorizontalAlignmentStyle alignment: Int): LinkComponent {
        horizontalAlignment = alignment
        return this
    }
}
