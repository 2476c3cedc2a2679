/*
 * Shows an image whose measured size is fixed by an icon size value, and can paint a solid color
 * over it. The icon size comes from the constructor's attributes or from setIconSize. Its setter
 * turns the size into a pixel dimension, and onMeasure adds that dimension to the padding on each
 * axis.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.IconSize

class IconView : ShapeableImageView
{
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    // This body runs after all property initializers, so the iconSize writes here go through its
    // setter and are not overwritten by the iconDimension = 0 initializer.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        iconSize = 16
        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(it, R.styleable.IconView)
            // Index 0 is the icon size attribute, 16 when not set
            iconSize = styledAttrs.getInt(0, IconSize.SIZE_16)
            styledAttrs.recycle()
        }
    }

    var iconSize = 0
        // The JVM name keeps this setter apart from the setIconSize function, which would
        // otherwise have the same JVM signature.
        @JvmName("assignIconSize") set(value) {
            field = value
            iconDimension = IconSize.getDimenFromIconSize(this, value)
        }

    fun setIconSize(iconSize: Int) { this.iconSize = iconSize }

    // Pixel size resolved from iconSize, used when measuring
    private var iconDimension = 0

    var foregroundColor = MNColor.EMPTY
        set(value) {
            field = value
            invalidate()
        }

    private val fillPaint = Paint()
    private val bounds = Rect()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // When a color is set, the rectangle covers the whole view, so it is painted over the
        // image drawn by super.onDraw.
        if (foregroundColor.isNotEmpty()) {
            bounds.set(0, 0, width, height)
            fillPaint.color = foregroundColor.get(this)
            canvas?.drawRect(bounds, fillPaint)
        }
    }

    // Ignores the parent's specs and forces an exact size: with iconDimension 48, padding 4 per
    // side and no content padding, width and height both come out as 56.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpec = MeasureSpec.makeMeasureSpec(
            paddingLeft + contentPaddingLeft + iconDimension
                    + paddingRight + contentPaddingRight,
            MeasureSpec.EXACTLY
        )
        val heightSpec = MeasureSpec.makeMeasureSpec(
            paddingTop + contentPaddingTop + iconDimension
                    + paddingBottom + contentPaddingBottom,
            MeasureSpec.EXACTLY
        )
        super.onMeasure(widthSpec, heightSpec)
    }
}
