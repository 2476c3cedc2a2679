/*
 * Shows one image from a URL or a drawable resource, as described by an ImageModel. It also
 * supports an optional placeholder, an icon overlay, a tint and explicit dimensions. Populating
 * draws the placeholder first and then replaces it with the URL image, or with the resource when
 * there is no URL. Rendering applies the model's width and height. The scale-type helpers act on
 * the bound image view and do nothing until a root view exists.
 */
package com.syrino.android.ui.components

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ImageComponent(model: ImageModel): BaseComponent<ImageComponent, ImageModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_image

    private val binding: ComponentImageBinding by AutoComponentViewBinding(this) { ComponentImageBinding.bind(rootView) }

    internal var onImageLoadedListener: MNConsumer<ImageComponent>? = null

    override fun onInitializeLayout(view: View) { }

    override fun onPopulateView() {
        // The placeholder goes in first so it is visible while a URL loads. In the resource branch
        // it is replaced at once.
        if (model.hasPlaceholderImage())
        {
            binding.image.setImageResource(model.placeholderImageResId!!)
        }

        // When the model has no image, the icon and tint are left exactly as an earlier populate
        // set them.
        if (model.hasImage())
        {
            if (model.hasImageUrl())
            {
                // The URL wins when both sources exist. The listener is reached only in this
                // branch, so resource images never fire it.
                binding.image.load(model.imageUrl) { onImageLoadedListener?.invoke(this) }
            }
            else
            {
                // hasImage is true and there is no URL, so hasImageResource must hold and
                // imageResId is non-null.
                binding.image.setImageResource(model.imageResId!!)
            }

            binding.icon.run {
                val hasIcon = model.hasIcon()
                if (hasIcon)
                {
                    visible()
                    setImageResource(model.iconResId!!)
                }
                else
                {
                    gone()
                }
            }
            // Clearing the filter removes a tint left by an earlier populate, so an untinted model
            // shows the original colours.
            if (model.imageColorTint != null)
            {
                binding.image.setColorFilter(model.imageColorTint!!, PorterDuff.Mode.SRC_IN)
            }
            else {
                binding.image.clearColorFilter()
            }
        }
    }

    override fun onRenderLayout() {
        // Both values default to WRAP_CONTENT in ImageModel unless the model sets a size.
        binding.image.setLayoutParamsHeight(model.imageHeight)
        binding.image.setLayoutParamsWidth(model.imageWidth)
    }

    fun setOnImageLoadedListener(onImageLoadedListener: MNConsumer<ImageComponent>): ImageComponent
    {
        this.onImageLoadedListener = onImageLoadedListener
        return this
    }

    // The image fills the view and is cropped evenly on both sides.
    fun setScaleTypeFillCenter()
    {
        // A call made before a root view exists is dropped and is not applied later.
        if (!hasRootView()) return
        binding.image.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun setScaleTypeCropTop(enabled: Boolean)
    {
        if (!hasRootView()) return

        binding.image.apply {
            if (enabled) {
                val matrix = matrix

                // The scale makes the drawable span the view's width. For example, a view width of
                // 1080 with an intrinsic width of 540 gives a factor of 2.0. Scaling around (0,0)
                // pins the top-left corner, so any overflow is cut at the bottom. With no drawable
                // the method returns and leaves the scale type unchanged.
                val scaleFactor = width.toFloat() / (drawable ?: return).intrinsicWidth
                matrix.postScale(scaleFactor, scaleFactor, 0f, 0f)

                scaleType = ImageView.ScaleType.MATRIX
                imageMatrix = matrix
            } else {
                // Turning this off always switches to FIT_CENTER, not to whatever scale type was
                // set before.
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }
    }
}
