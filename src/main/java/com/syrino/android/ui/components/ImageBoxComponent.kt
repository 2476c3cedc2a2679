/*
 * Shows a square image tile with a play icon overlay for videos, driven by an ImageBoxModel. The
 * layout setup gives the view a rounded background coloured for the dark or light theme. The
 * populate step loads the image URL and toggles the play icon, and the render step makes the tile
 * square.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ImageBoxComponent(model: ImageBoxModel) : BaseComponent<ImageBoxComponent, ImageBoxModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_image_box

    /**
     * The binding is built from rootView, so it can only be used once the layout resource has been
     * inflated.
     */
    internal val binding: ComponentImageBoxBinding by AutoComponentViewBinding(this) { ComponentImageBoxBinding.bind(rootView) }

    override fun onInitializeLayout(view: View)
    {
        view.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
        ColorPainter.paintBackground(view, ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))
    }

    override fun onPopulateView()
    {
        // With no URL, nothing is loaded and whatever the image view already shows stays in place.
        if (model.hasImage()) binding.image.load(model.imageUrl)

        binding.playIcon.visible(model.isVideo)
    }

    override fun onRenderLayout()
    {
        val root = binding.root
        // Posting waits until layout has run, so width holds the measured size. For example, a
        // width of 320px sets the height to 320px.
        root.post {
            // Matches the height to the laid-out width
            root.setLayoutParamsHeight(root.width)
        }
    }
}
