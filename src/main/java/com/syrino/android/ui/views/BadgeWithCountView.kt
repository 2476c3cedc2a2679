/*
 * A horizontal badge showing either a small spinner or a count, followed by a title, with
 * fixed-width spaces on both sides and between them. Assigning count sets the displayed text and
 * its color, and a negative count shows an em dash placeholder. Tapping the badge hides the count
 * and shows the spinner until showSpinner(false) is called. The height is forced to badgeHeight
 * and the width always wraps the content.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.visible

class BadgeWithCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    /**
     * Used as an exact height in onMeasure, whatever the parent requests.
     */
    @Dimension
    val badgeHeight = resolveDimen(R.dimen.pixel_32dp)

    val spinner = SpinnerView(context)
    val countView = CustomTextView(context)
    val titleView = CustomTextView(context)
    val emptyCountText = resolveString(R.string.symbol_em_dash)

    init {
        val insetPadding = resolveDimen(R.dimen.pixel_16dp)
        val halfInsetPadding = resolveDimen(R.dimen.pixel_8dp)
        val minWidth = resolveDimen(R.dimen.pixel_10dp)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        setBackgroundResource(R.drawable.rounded_rectangle_2dp_fill)
        ColorPainter.paintBackground(this, ifDarkLight(R.color.grey_8, R.color.semantic_placeholder))

        setOnClickListener { showSpinner() }

        spinner.setSize(10)
        spinner.setColor(SpinnerView.Color.DARK)
        spinner.visible(false)

        countView.minWidth = minWidth
        countView.setTextAppearance(R.style.TextStyle4_Grey4_Bold)

        titleView.alterPaddingRes(R.dimen.pixel_4dp)
        titleView.setTextAppearance(R.style.TextStyle5_Grey4_Regular)

        // Children are laid out in this order: outer space, spinner or count, half space, title,
        // outer space.
        addView(Space(context).apply { minimumWidth = insetPadding })
        addView(spinner)
        addView(countView)
        addView(Space(context).apply { minimumWidth = halfInsetPadding })
        addView(titleView)
        addView(Space(context).apply { minimumWidth = insetPadding })
    }

    /**
     * The property initializer assigns the field directly and skips this setter, which is why the
     * later init block assigns count again.
     */
    var count: Int = -1
        set(value) {
            val text = if (value < 0) emptyCountText else value.toString()
            countView.text = text

            // Counts 0 to 2 use the low color, and 3 or more use the high color; a negative value
            // such as -1 falls outside the range and also gets the high color.
            val textColorRes = if (value in 0..< LOW_COUNT_THRESHOLD)
                LOW_COUNT_COLOR_RES else HIGH_COUNT_COLOR_RES
            countView.setTextColorRes(textColorRes)

            field = value
        }

    /**
     * This runs after count's initializer, so the placeholder text and color are set when the view
     * is built.
     */
    init {
        count = -1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the height spec is replaced; the width spec passes through unchanged.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(badgeHeight, View.MeasureSpec.EXACTLY)
        )
    }

    // The badge always sizes its width to its content
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        super.setLayoutParams(params)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * The spinner and count are always toggled opposite to each other.
     */
    fun showSpinner(show: Boolean = true) {
        spinner.visible(show)
        countView.visible(!show)
    }

    companion object {
        /**
         * Companion values are computed once, when the companion is first used, and are shared by
         * all instances.
         */
        @ColorRes
        val LOW_COUNT_COLOR_RES = ifDarkLight(R.color.color_5, R.color.semantic_placeholder)

        @ColorRes
        val HIGH_COUNT_COLOR_RES = ifDarkLight(R.color.color_18, R.color.semantic_placeholder)

        private const val LOW_COUNT_THRESHOLD = 3
    }
}
