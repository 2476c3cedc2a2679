/*
 * Lays out an icon, a loading spinner that can stand in for it, and a text label in one row or
 * column, with the label before or after the other two. Each child is built from the same
 * attributes. The init block then applies defaults, adds the children in icon, spinner, text order
 * and reads overrides. The text, textPosition and textIconMargin setters each rerun
 * updateTextMargins, which puts the gap only on the label side facing the icon, and only while the
 * icon has a drawable. setIcon, setIconSize and the color setters forward to the children.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.text.LineBreaker
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.INVALID_COLOR
import com.syrino.android.extensions.enableAutosizing
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isAutosizeEnabled
import com.syrino.android.extensions.load
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.setAllMargins
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.StringUtil
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class IconWithTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    /**
     * The same attrs and style go to all three children, so each one reads whatever of its own
     * attributes they hold.
     */
    private val iconView = IconView(context, attrs, defStyleAttr)
    private val spinnerView = SpinnerView(context, attrs, defStyleAttr)
    private val textView = CustomTextView(context, attrs, defStyleAttr)

    @Retention(AnnotationRetention.SOURCE)
    annotation class TextPosition {
        companion object {
            const val TOP = 0
            const val RIGHT = 1
            const val BOTTOM = 2
            const val LEFT = 3
        }
    }

    /**
     * The text shown next to the icon. The text view is hidden while it is blank.
     */
    var text = ""
        set(value) {
            field = value
            textView.text = value
            // A blank value such as "  " is still put into the text view, but the view is hidden.
            textView.visible(!value.isBlank())
            updateTextMargins()
        }

    /**
     * Where this text gets added to iconView element (right, left, top, bottom)
     */
    @TextPosition
    var textPosition = TextPosition.RIGHT
        set(value) {
            field = value
            // The label is removed first so it can be re-added at index 0, before the icon and
            // spinner, for TOP and LEFT, or at the end for RIGHT and BOTTOM, with the orientation
            // matching that axis.
            removeView(textView)
            updateTextMargins()
            when (value) {
                TextPosition.RIGHT -> {
                    orientation = HORIZONTAL
                    addView(textView)
                }
                TextPosition.TOP -> {
                    orientation = VERTICAL
                    addView(textView, 0)
                }
                TextPosition.BOTTOM -> {
                    orientation = VERTICAL
                    addView(textView)
                }
                else -> {
                    // TextPosition.LEFT
                    orientation = HORIZONTAL
                    // Any value not matched above lands here, not only 3.
                    addView(textView, 0)
                }
            }
        }

    /**
     * The margin (in pixels) between this iconView and text area. It gets set
     * to either left, right, top, bottom depending on see [TextPosition]
     */
    @Dimension
    var textIconMargin = 0
        set(value) {
            field = value
            updateTextMargins()
        }

    init {
        // Default attrs
        val defaultText = ""
        val defaultIconSize = 16
        val defaultHexIconBackgroundColor = INVALID_COLOR
        val defaultTextPosition = TextPosition.RIGHT
        // Assigning through the setter runs updateTextMargins; no icon drawable exists yet, so
        // that call only zeroes the label's margins.
        textIconMargin = resolveDimen(R.dimen.pixel_7dp)

        gravity = Gravity.CENTER

        // Default views
        iconView.visible(false)
        iconView.id = R.id.icon_with_text_view_icon
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextAppearance(R.style.TextStyle4_Grey5_Regular_Center)
        textView.id = R.id.icon_with_text_view_text
        spinnerView.id = R.id.icon_with_text_view_spinner
        spinnerView.gone()

        // Remove padding from all of these.
        textView.setPadding(0, 0, 0, 0)
        iconView.setPadding(0, 0, 0, 0)
        spinnerView.setPadding(0, 0, 0, 0)

        // Add the views to this layout, the text after the icon and spinner as the default RIGHT position places it
        addView(iconView)
        addView(spinnerView)
        addView(textView)

        // Get attribute overrides (indices: 0 icon size, 1 drawable, 3 text, 4 text position)
        if (attrs != null)
        {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconWithTextView)
            val drawable = typedArray.getDrawable(1)
            if (drawable != null)
            {
                setIcon(drawable)
            }

            // This default color for text and icon is applied only when attributes are given, and
            // after any drawable from them has been set.
            setColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))

            setIconSize(typedArray.getInt(0, defaultIconSize))
            text = typedArray.getString(3) ?: defaultText

            // Assigning through the setter takes the label out and puts it back according to the
            // value, even when the value stays RIGHT.
            textPosition = typedArray.getInt(4, defaultTextPosition)
            typedArray.recycle()
        }

        textView.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?)
            {
                // After every change, the label's current autosize state is passed back into
                // enableAutosizing, so autosizing is applied again to the new text.
                textView.enableAutosizing(textView.isAutosizeEnabled())
            }
        })
    }

    private fun setSpinnerColor(color: Int)
    {
        spinnerView.setColor(color)
    }

    fun updateTextMargins()
    {
        val textViewMargins = textIconMargin

        // Margins are cleared first so that a side set for an earlier position does not linger;
        // with no drawable, the label keeps zero margins.
        textView.setAllMargins(0)

        if (iconView.drawable == null) return

        // The margin goes on the side of the text that faces the icon
        when (textPosition)
        {
            TextPosition.RIGHT -> textView.setMargins(left = textViewMargins)
            // With textPosition TOP and a 7 px margin, the label sits above the icon with a 7 px
            // bottom margin.
            TextPosition.TOP -> textView.setMargins(bottom = textViewMargins)
            TextPosition.BOTTOM -> textView.setMargins(top = textViewMargins)
            else -> textView.setMargins(right = textViewMargins)
        }
    }

    fun clearIcon()
    {
        val imageView = iconView
        imageView.setImageDrawable(null)
        imageView.visible(false)
    }

    fun clearIconColor()
    {
        iconView.clearColorFilter()
    }

    fun clearIconFilter()
    {
        iconView.colorFilter = null
    }

    fun enableAutosizing(enabled: Boolean = true)
    {
        textView.enableAutosizing(enabled)
    }

    fun hideSpinner()
    {
        // The icon and spinner share one place, so showing one hides the other; hideSpinner makes
        // the icon visible even if it has no drawable.
        iconView.visible()
        spinnerView.gone()
    }

    fun resetTextStyle()
    {
        textView.setTextAppearance(R.style.TextStyle4_Grey5_Regular_Center)
    }

    fun setBackground(@DrawableRes backgroundResource: Int, @ColorInt color: Int)
    {
        setBackgroundResource(backgroundResource)
        // The background drawable is set first and painted afterwards, so the color goes onto the
        // new drawable.
        ColorPainter.paintColor(background, color)
    }

    fun setBackground(@DrawableRes backgroundResource: Int, color: MNColor)
    {
        // The MNColor is resolved against this view before the call is delegated to the int
        // overload.
        setBackground(backgroundResource, color.get(this))
    }

    fun setBreakStrategyBalanced()
    {
        textView.setBreakStrategy(LineBreaker.BREAK_STRATEGY_BALANCED)
    }

    fun setColor(@ColorInt color: Int)
    {
        setOverrideTextColor(color)
        setIconColor(color)
    }

    fun setColor(color: MNColor)
    {
        setOverrideTextColor(color)
        setIconColor(color)
    }

    fun setColorRes(@ColorRes colorRes: Int)
    {
        setOverrideTextColorRes(colorRes)
        setIconColorRes(colorRes)
    }

    fun setCount(count: Int)
    {
        // Zero or negative counts become empty text, which the text setter hides; other counts go
        // through StringUtil.minifyNumber.
        val countAsText = if (count <= 0) "" else StringUtil.minifyNumber(count)
        this.text = countAsText
    }

    fun setIcon(@DrawableRes iconRes: Int)
    {
        // The resource is resolved to a drawable and passed to the Drawable overload, which shows
        // the icon and reruns the margins.
        setIcon(resolveDrawable(iconRes))
    }

    fun setIcon(icon: Drawable)
    {
        val imageView = iconView
        imageView.visible()
        imageView.setImageDrawable(icon)
        // Margins are recomputed now that the icon has a drawable, so the gap appears on the
        // label's side facing it.
        updateTextMargins()
    }

    fun setIconColor(@ColorInt color: Int)
    {
        ColorPainter.paintColor(iconView, color)
    }

    fun setIconColor(color: MNColor)
    {
        ColorPainter.paintColor(iconView, color)
    }

    fun setIconColorRes(@ColorRes colorRes: Int)
    {
        ColorPainter.paint(iconView, colorRes)
    }

    fun setIcon(url: String)
    {
        val imageView = iconView
        imageView.visible()
        imageView.load(url)
        // updateTextMargins runs right after load is started, and it reads whatever drawable the
        // icon holds at that moment.
        updateTextMargins()
    }

    fun setIconSize(@IconSize iconSize: Int)
    {
        // The icon and spinner are sized from the same value, since they take turns in one place.
        iconView.iconSize = iconSize
        spinnerView.setSize(iconSize)
    }

    fun setText(@StringRes stringResId: Int)
    {
        text = context.resolveString(stringResId)
    }

    fun setOverrideTextColor(color: MNColor)
    {
        val int = color.get(this)
        textView.setTextColor(color)
    }

    fun setOverrideTextColor(@ColorInt color: Int)
    {
        textView.setTextColor(color)
    }

    fun setOverrideTextColorRes(@ColorRes colorRes: Int)
    {
        resolveColor(colorRes)
        textView.setTextColorRes(colorRes)
    }

    fun setText(text: MNString)
    {
        this.text = text.get(context)
    }

    fun setTextIconMarginRes(@DimenRes marginResourceId: Int)
    {
        // The dimension resource goes through the textIconMargin setter, so the margins update at
        // once.
        textIconMargin = resolveDimen(marginResourceId)
    }

    fun setTextMaxLines(maxLines: Int)
    {
        textView.setMaxLines(maxLines)
    }

    fun setTextSizeRes(@DimenRes dimensionResId: Int)
    {
        this.textView.setTextSizeRes(dimensionResId)
    }

    fun setTextStyle(@StyleRes textStyle: Int)
    {
        textView.setTextAppearance(textStyle)
    }

    fun showSpinner()
    {
        iconView.gone()
        spinnerView.visible()
    }

    companion object
}
