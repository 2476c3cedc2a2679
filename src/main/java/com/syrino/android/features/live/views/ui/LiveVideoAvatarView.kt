package com.syrino.android.features.live.views.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor

/**
 * A live stream shown in a rounded avatar-sized frame with a coloured border, as on the space
 * header while the space is live. Its width follows the fixed height and the aspect ratio.
 */
class LiveVideoAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveVideoView(context, attrs, defStyleAttr) {

    var borderColor: MNColor = MNColor.EMPTY
        set(value) {
            field = value
            invalidate()
        }

    private val borderWidth = resources.getDimensionPixelSize(R.dimen.pixel_2dp).toFloat()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val clipPath = Path()
    private val bounds = RectF()

    init {
        setWillNotDraw(false)
    }

    override fun updateLayout() {
        if (fixedHeight > 0) {
            layoutParams = layoutParams?.apply {
                height = fixedHeight
                width = (fixedHeight * aspectRatio).toInt()
            }
        }
        requestLayout()
    }

    override fun dispatchDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        val radius = minOf(width, height) / 2f
        clipPath.reset()
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()

        // An empty colour draws no border.
        if (borderColor.isNotEmpty()) {
            borderPaint.color = borderColor.get(this)
            borderPaint.strokeWidth = borderWidth
            bounds.inset(borderWidth / 2, borderWidth / 2)
            canvas.drawRoundRect(bounds, radius, radius, borderPaint)
        }
    }
}
