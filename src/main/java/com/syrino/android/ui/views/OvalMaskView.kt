/*
 * Covers the view with a mask color everywhere outside an oval inscribed in its bounds; this
 * method leaves the oval itself unpainted.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor

class OvalMaskView : View
{
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val maskPath = Path()

    // Chosen once at construction through ifDarkLight, and resolved to a color on each draw.
    @ColorRes
    var maskColorRes = ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)

    override fun onDraw(canvas: Canvas?)
    {
        super.onDraw(canvas)
        with(maskPath)
        {
            // The path is rebuilt on each draw so the oval follows the current width and height.
            reset()
            // The canvas is in the view's own coordinates
            addOval(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                Path.Direction.CW
            )
            // The inverse fill type makes the clip the area outside the oval, so drawColor paints
            // only the corners.
            fillType = Path.FillType.INVERSE_EVEN_ODD
        }

        canvas?.clipPath(maskPath)
        canvas?.drawColor(resolveColor(maskColorRes))
    }
}
