/*
 * An image view with an icon background and a centred icon laid over it. init rewrites the
 * layout's constraints so all three sit centred, with the image wrapping its height. The rounding
 * property gives the image and the icon background one shape, so an overlay keeps the image's
 * corners. Both icon views start hidden. The setters below toggle them, swap the drawables and
 * move the icon toward an edge.
 */
package com.syrino.android.features.media.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.ThumbnailViewLayoutBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible

/**
 * An image loaded from a URL, with optional rounded corners, a shadow over it and a centred
 * icon (the play icon for videos).
 */
class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ThumbnailViewLayoutBinding

    /**
     * The rename is needed because the property setter and setRounding(CornerRadius) would
     * otherwise share one JVM signature once nullability is erased.
     */
    @set:JvmName("assignRounding")
    var rounding: CornerRadius? = null
        set(value) {
            field = value
            // Null falls back to a default ShapeAppearanceModel, which gives square corners.
            val shape = value?.buildShapeAppearanceModel(context) ?: ShapeAppearanceModel()
            binding.imageView.shapeAppearanceModel = shape
            binding.thumbIconBackground.shapeAppearanceModel = shape
        }

    init {
        val view = View.inflate(context, R.layout.thumbnail_view_layout, this)
        binding = ThumbnailViewLayoutBinding.bind(view)
        // The image fills the view and the background and icon lie over it, the icon centred.
        val layout = binding.imageView.parent as ConstraintLayout
        ConstraintSet().apply {
            clone(layout)
            // Each view's constraints are cleared, then rebuilt. A size of 0 means match
            // constraints, so the image and the background fill the parent while the icon wraps
            // its drawable.
            listOf(R.id.image_view, R.id.thumb_icon_background, R.id.thumb_icon).forEach { id ->
                clear(id)
                constrainWidth(id, if (id == R.id.thumb_icon) ConstraintSet.WRAP_CONTENT else 0)
                constrainHeight(id, if (id == R.id.thumb_icon) ConstraintSet.WRAP_CONTENT else 0)
                centerHorizontally(id, ConstraintSet.PARENT_ID)
                centerVertically(id, ConstraintSet.PARENT_ID)
            }
            // Overrides the image's height to wrap content, so it takes the height of the loaded
            // image.
            constrainHeight(R.id.image_view, ConstraintSet.WRAP_CONTENT)
            constrainDefaultHeight(R.id.image_view, ConstraintSet.MATCH_CONSTRAINT_WRAP)
            applyTo(layout)
        }
        // With a wrapped height, adjustViewBounds lets the drawable's aspect ratio set the height.
        // Centre crop fills the width without bars.
        binding.imageView.adjustViewBounds = true
        binding.imageView.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
        // The size of 40 matches the play_button_40 drawable set next.
        binding.thumbIcon.setIconSize(40)
        binding.thumbIcon.setImageResource(R.drawable.play_button_40)
        binding.thumbIcon.visible(false)
        binding.thumbIconBackground.visible(false)
    }

    /**
     * A colour id of 0 means no placeholder. Otherwise the colour shows until the load replaces
     * it.
     */
    fun loadThumbnail(url: String, @ColorRes placeholderColorRes: Int = 0) {
        if (placeholderColorRes != 0) {
            binding.imageView.setImageDrawable(ColorDrawable(context.getColor(placeholderColorRes)))
        }
        binding.imageView.load(url)
    }

    fun setImage(url: String) = loadThumbnail(url)

    fun setImageResource(@DrawableRes resId: Int) {
        binding.imageView.setImageResource(resId)
    }

    /**
     * Replaces the image with a solid colour; it does not tint the image.
     */
    fun setImageBackgroundColor(color: MNColor) {
        binding.imageView.setImageDrawable(ColorDrawable(color.get(this)))
    }

    fun setColorFilter(color: Int) {
        binding.imageView.setColorFilter(color)
    }

    fun setRounding(cornerRadius: CornerRadius) {
        rounding = cornerRadius
    }

    fun removeRounding() {
        rounding = null
    }

    fun setShadowDrawable(@DrawableRes resId: Int) {
        binding.thumbIconBackground.setImageResource(resId)
    }

    fun toggleThumbIconBackground(show: Boolean) {
        binding.thumbIconBackground.visible(show)
    }

    /**
     * Resets the drawable to the play icon, undoing setCustomIcon. toggleIcon keeps whatever icon
     * is set.
     */
    fun togglePlayIcon(show: Boolean) {
        binding.thumbIcon.setImageResource(R.drawable.play_button_40)
        binding.thumbIcon.visible(show)
    }

    fun toggleIcon(show: Boolean) {
        binding.thumbIcon.visible(show)
    }

    /**
     * requestLayout runs so the new size is measured.
     */
    fun setIconSize(iconSize: Int) {
        binding.thumbIcon.setIconSize(iconSize)
        binding.thumbIcon.requestLayout()
    }

    fun setCustomIcon(@DrawableRes resId: Int) {
        binding.thumbIcon.setImageResource(resId)
    }

    /**
     * Drops the constraint opposite each requested side, so the icon stays anchored to that side.
     * For example, TOP or RIGHT drops bottomToBottom and leftToLeft, moving the icon to the top
     * right. Constraints are only removed, so a later call cannot restore one that an earlier call
     * dropped.
     */
    fun setIconGravity(gravity: Int) {
        binding.thumbIcon.layoutParams = (binding.thumbIcon.layoutParams as LayoutParams).apply {
            if (gravity and android.view.Gravity.LEFT == android.view.Gravity.LEFT) rightToRight = LayoutParams.UNSET
            if (gravity and android.view.Gravity.RIGHT == android.view.Gravity.RIGHT) leftToLeft = LayoutParams.UNSET
            if (gravity and android.view.Gravity.TOP == android.view.Gravity.TOP) bottomToBottom = LayoutParams.UNSET
            if (gravity and android.view.Gravity.BOTTOM == android.view.Gravity.BOTTOM) topToTop = LayoutParams.UNSET
        }
    }
}
