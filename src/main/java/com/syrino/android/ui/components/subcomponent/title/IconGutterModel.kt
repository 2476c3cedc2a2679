/*
 * Holds the state of a title-bar icon slot: the drawable, its tint and whether that tint is light,
 * an optional background drawable and colour, padding, and an indicator that is either a dot or a
 * count. Setters return this for chaining, and IconGutterItem reads these fields together with
 * hasBackground and hasIndicatorCount when populating and rendering. alignColors derives the tint
 * from the title's colour style, the theme and the enabled state, so it replaces any tint set
 * before it. onBackPressed and toggleDrawer provide the default actions for a left-side icon.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

class IconGutterModel : BaseGutterModel<IconGutterModel>() {

    @DrawableRes
    var iconResId: Int = 0
        private set

    /**
     * ifDarkLight is evaluated once when the model is built, so this default reflects the mode in
     * effect at construction.
     */
    var iconColor: MNColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        private set

    @DrawableRes
    var backgroundResId: Int = 0
        private set

    var backgroundColor: MNColor = MNColor.black_alpha0
        private set

    /**
     * IconGutterItem uses this flag to pick the spinner colour; setColor updates it together with
     * iconColor so the two stay in step.
     */
    var isIconColorLight: Boolean = true
        private set

    /**
     * Unlike the other fields this has a public setter, so a caller can show a dot with a count of
     * 0.
     */
    var indicatorShown : Boolean = false

    var indicatorCount: Int = 0
        private set

    @DimenRes
    var paddingRes = R.dimen.pixel_0dp
        private set

    fun clearBackgroundColor(): IconGutterModel {
        backgroundColor = MNColor.black_alpha0
        return this
    }

    fun clearBackgroundRes(): IconGutterModel {
        backgroundResId = 0
        return this
    }

    /**
     * Both fields are reset, so neither a dot nor a badge is drawn afterwards.
     */
    fun clearIndicator(): IconGutterModel {
        indicatorShown = false
        indicatorCount = 0
        return this
    }

    /**
     * A resource id of 0 means no background, and IconGutterItem then nulls the view's background.
     */
    val hasBackground: Boolean
        get() = backgroundResId != 0

    fun hasIndicatorCount() : Boolean {
        return indicatorCount > 0
    }

    fun setBackgroundColor(color: MNColor): IconGutterModel {
        backgroundColor = color
        return this
    }

    fun setBackgroundRes(@DrawableRes backResId: Int): IconGutterModel {
        backgroundResId = backResId
        return this
    }

    fun setColor(color: MNColor, isColorLight: Boolean): IconGutterModel {
        iconColor = color
        isIconColorLight = isColorLight
        return this
    }

    /**
     * A dark tint is marked as not light, so the spinner takes its other colour.
     */
    fun setDarkColor(): IconGutterModel {
        return setColor(
            ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder),
            false)
    }

    // Default actions of the title's left icon: going back, and opening or closing the main drawer
    fun onBackPressed(): Boolean {
        // Returns true whatever handleBackPressed did.
        FragmentNavigator.handleBackPressed()
        return true
    }

    fun toggleDrawer() {
        val activity = MBApplication.mainActivity
        // Flips the drawer to the opposite state, passing true to both calls.
        if (activity.isDrawerOpen) activity.closeDrawer(true) else activity.openDrawer(true)
    }

    fun setIcon3Dot(): IconGutterModel {
        iconResId = R.drawable.more_24
        return this
    }

    fun setIconBackArrow(): IconGutterModel {
        iconResId = R.drawable.arrow_back_24
        return this
    }

    fun setIconDownArrow(): IconGutterModel {
        iconResId = R.drawable.chevron_down_24
        return this
    }

    fun setIconFilter(): IconGutterModel {
        iconResId = R.drawable.filter_24
        return this
    }

    fun setIconMenu(): IconGutterModel {
        iconResId = R.drawable.menu_show_24
        return this
    }

    fun setIconRes(@DrawableRes iconId: Int): IconGutterModel {
        iconResId = iconId
        return this
    }

    fun setIconSearch(): IconGutterModel {
        iconResId = R.drawable.search_24
        return this
    }

    /**
     * A count above 0 turns on the badge. A count of 0 or less hides the indicator entirely, even
     * if indicatorShown was set true before, e.g. setIndicatorCount(0) after showing a dot.
     */
    fun setIndicatorCount(count: Int): IconGutterModel {
        indicatorCount = count
        indicatorShown = count > 0
        return this
    }

    fun setLightColor(): IconGutterModel {
        return setColor(
            ifDarkLight(MNColor.white, MNColor.semantic_placeholder),
            true)
    }

    fun setPadding(@DimenRes paddingRes: Int): IconGutterModel {
        this.paddingRes = paddingRes
        return this
    }

    /**
     * The base alignment runs first, then the tint is chosen. Dark, debug and transparent styles
     * get a light tint, or grey_7 when disabled. Any style not matched by name gets a dark tint,
     * or grey_5 when disabled.
     */
    override fun alignColors(colorStyle: TitleColorStyle, theme: ThemeData): IconGutterModel {
        super.alignColors(colorStyle, theme)
        when (colorStyle) {
            TitleColorStyle.DEFAULT_DARK,
            TitleColorStyle.CUSTOM_DARK,
            TitleColorStyle.DEFAULT_DEBUG,
            TitleColorStyle.DEFAULT_TRANSPARENT -> {
                if (isEnabled) {
                    setLightColor()
                } else  {
                    setColor(
                        ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder),
                        true)
                }
            }
            // The lightness flag is inverted from the header's: a light header gives
            // isIconColorLight false, so the spinner takes its dark colour.
            TitleColorStyle.THEME -> setColor(theme.textOnHeaderColor, !theme.isHeaderColorLight)
            TitleColorStyle.THEME_BUTTON -> setColor(theme.textOnButtonColor, !theme.isButtonColorLight)
            // Only iconColor changes here; isIconColorLight keeps whatever value it held before.
            TitleColorStyle.DEFAULT -> iconColor = MNColor.iconEmphasisColor
            else -> {
                if (isEnabled) {
                    setDarkColor()
                } else  {
                    setColor(
                        ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder),
                        false)
                }
            }
        }
        return this
    }
}
