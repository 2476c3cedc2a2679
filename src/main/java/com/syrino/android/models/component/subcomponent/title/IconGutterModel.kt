/*
 * Models an icon button in a title gutter: the drawable, its size, tint, an optional background,
 * an optional count indicator and padding. alignColors picks the tint from a color style and the
 * theme. It also records whether that tint is light, which the other gutter models here do not
 * track. The preset setters only swap the drawable id.
 */
package com.syrino.android.models.component.subcomponent.title

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.extensions.getColor
import com.syrino.android.models.json.data.ThemeData
import com.syrino.android.models.utils.MNColor

class IconGutterModel : BaseGutterModel<IconGutterModel>()
{
    // region Icon
    var iconResId = 0
        private set

    private var iconSizeValue: Int = 16
    val iconSize: Int get() = iconSizeValue

    var iconColor: Int = MNColor.white
        private set

    var backgroundResId = 0
        private set

    private var backgroundColorValue: Int = MNColor.transparent
    val backgroundColor: Int get() = backgroundColorValue
    /**
     * Only the drawable resource counts; setting a background color alone leaves this false.
     */
    val hasBackground: Boolean get() = backgroundResId != 0

    var isIconColorLight = true
        private set

    /**
     * setIndicatorCount and clearIndicator keep this in step with the count. Because it is a
     * public var, it can also be shown without a count.
     */
    var indicatorShown = false
    private var indicatorCountValue: Int = 0
    val indicatorCount: Int get() = indicatorCountValue

    /**
     * Holds a dimension resource id, defaulting to the 0dp resource.
     */
    private var paddingValue: Int = R.dimen.pixel_0dp
    val padding: Int get() = paddingValue
    // endregion

    override fun alignColors(colorStyle: Int, theme: ThemeData): IconGutterModel
    {
        super.alignColors(colorStyle, theme)
        // Example: style 1 while enabled gives white, marked light, and when disabled gives
        // grey_7, still marked light. Styles 100 and 101 take the theme's header or button text
        // color and mark it light when the header or button is not light, so a light header gives
        // isIconColorLight false. Any other style gives grey_1, or grey_5 when disabled, both
        // marked dark.
        when (colorStyle)
        {
            1, 2, 3, 201 ->
            {
                if (isEnabled) setLightColor()
                else setColorRes(R.color.grey_7, true)
            }
            100 ->
            {
                setColor(theme.textOnHeaderColor, !theme.isHeaderColorLight)
            }
            101 ->
            {
                setColor(theme.textOnButtonColor, !theme.isButtonColorLight)
            }
            else ->
            {
                if (isEnabled) setDarkColor()
                else setColorRes(R.color.grey_5, false)
            }
        }
        return this
    }

    fun setIconRes(@DrawableRes iconId: Int): IconGutterModel
    {
        iconResId = iconId
        return this
    }

    fun setIconSize(@Dimension(unit = Dimension.DP) size: Int): IconGutterModel
    {
        iconSizeValue = size
        return this
    }

    fun setIconBackArrow(): IconGutterModel
    {
        iconResId = R.drawable.arrow_back_24
        return this
    }

    fun setIconDownArrow(): IconGutterModel
    {
        iconResId = R.drawable.chevron_down_24
        return this
    }

    fun setIconMenu(): IconGutterModel
    {
        iconResId = R.drawable.menu_show_24
        return this
    }

    fun setIcon3Dot(): IconGutterModel
    {
        iconResId = R.drawable.more_24
        return this
    }

    fun setIconSearch(): IconGutterModel
    {
        iconResId = R.drawable.search_24
        return this
    }

    fun setIconFilter(): IconGutterModel
    {
        iconResId = R.drawable.filter_24
        return this
    }

    fun setBackgroundRes(@DrawableRes backResId: Int): IconGutterModel
    {
        backgroundResId = backResId
        return this
    }

    fun setColor(@ColorInt color: Int, isColorLight: Boolean): IconGutterModel
    {
        iconColor = color
        isIconColorLight = isColorLight
        return this
    }

    fun setColorRes(@ColorRes colorId: Int, isColorLight: Boolean): IconGutterModel
    {
        // Turns the color resource into a color int with getColor before storing it, so iconColor
        // holds a color value and not a resource id.
        return setColor(colorId.getColor(), isColorLight)
    }

    fun setLightColor() = setColor(MNColor.white, true)
    fun setDarkColor() = setColor(MNColor.grey_1, false)

    fun setBackgroundColor(color: Int): IconGutterModel
    {
        backgroundColorValue = color
        return this
    }

    fun hasIndicatorCount() = indicatorCount > 0
    fun setIndicatorCount(count: Int): IconGutterModel
    {
        indicatorCountValue = count
        // A count of 3 shows the indicator; 0 or a negative count hides it, which matches
        // hasIndicatorCount.
        indicatorShown = count > 0
        return this
    }

    fun clearIndicator(): IconGutterModel
    {
        indicatorShown = false
        indicatorCountValue = 0
        return this
    }

    fun setPadding(@DimenRes paddingRes: Int): IconGutterModel
    {
        paddingValue = paddingRes
        return this
    }
}
