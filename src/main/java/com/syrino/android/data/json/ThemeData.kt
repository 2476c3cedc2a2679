/*
 * Holds a theme's raw header, button and link colour strings plus their light flags from JSON, and
 * turns them into MNColor values. Each base colour getter parses its string, or uses a
 * brand-resource fallback from the companion when the string is blank. Contrast values such as
 * on-colours, transparent backgrounds and hover or selected fills follow the matching is*Light
 * flag. calculateOnColor also checks for a white value before it reads the flag. The companion
 * values are computed once, so their ifDarkLight choices are fixed when the companion first loads.
 */
package com.syrino.android.data.json

import androidx.annotation.ColorRes
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import kotlin.jvm.JvmField
import org.apache.commons.lang3.StringUtils

class ThemeData : JsonData() {

    @SerializedName("is_button_light")  @JvmField var isButtonColorLight: Boolean = false
    @SerializedName("is_header_light")  @JvmField var isHeaderColorLight: Boolean = false
    @SerializedName("header")           private var _headerColor: String = ""
    @SerializedName("button")           private var _buttonColor: String = ""
    @SerializedName("link")             private var _linkColor: String = ""
    /**
     * Unlike the other two flags, this one defaults to true when JSON omits it.
     */
    @SerializedName("is_link_light")    @JvmField var isLinkColorLight = true

    /**
     * A string ending in FFFFFF, in any letter case, gives grey_1 before the flag is read, so
     * "#ffffff" with the flag false still gives grey_1. A blank string never matches, which leaves
     * the choice to the flag.
     */
    private fun calculateOnColor(color: String, ifLight: Boolean): MNColor {
        return when {
            color.endsWith(WHITE_COLOR_STRING, ignoreCase = true) -> MNColor.grey_1
            ifLight -> MNColor.black_alpha80
            else -> MNColor.white
        }
    }

    // Property forms of the colour getters below, for the callers that read them as properties.
    val buttonColor: MNColor
        /**
         * JvmName keeps each of these three getters from clashing on the JVM with the matching
         * get*Color() function, which has the same default getter name.
         */
        @JvmName("buttonColorValue") get() = getButtonColor()
    val headerColor: MNColor
        @JvmName("headerColorValue") get() = getHeaderColor()
    val linkColor: MNColor
        @JvmName("linkColorValue") get() = getLinkColor()

    /**
     * A blank or whitespace-only string gives fallbackButtonColor, which resolves to the primary
     * brand colour; anything else is parsed by MNColor.fromString.
     */
    fun getButtonColor(): MNColor =
        when {
            _buttonColor.isBlank() -> fallbackButtonColor
            else -> MNColor.fromString(_buttonColor)
        }

    fun getHeaderColor(): MNColor =
        when {
            _headerColor.isBlank() -> fallbackHeaderColor
            else -> MNColor.fromString(_headerColor)
        }

    val iconOnHeaderThemeColor: MNColor
        get() = calculateOnColor(_headerColor, isHeaderColorLight)

    val textOnHeaderThemeColor: MNColor
        get() = calculateOnColor(_headerColor, isHeaderColorLight)

    val textOnHeaderColor: MNColor
        get() = when {
            isHeaderColorLight -> MNColor.fromColorRes(R.color.text_on_light)
            else -> MNColor.fromColorRes(R.color.white)
        }

    /**
     * A blank link string falls back to fallbackLinkColor, which ifDarkLight picks once, between
     * white and textPrimaryColor.
     */
    fun getLinkColor(): MNColor {
        return when {
            _linkColor.isBlank() -> fallbackLinkColor
            else -> MNColor.fromString(_linkColor)
        }
    }

    fun getTextLinkColor(): MNColor {
        return MNColor.forLightDarkMode(getLinkColor(), MNColor.white)
    }

    fun getHeaderTextTransparentBackground(): MNColor {
        return MNColor.fromColorRes(if (isHeaderColorLight) TRANSPARENT_LIGHT_RES else TRANSPARENT_DARK_RES)
    }

    fun getLinkTextTransparentBackground(): MNColor {
        return MNColor.fromColorRes(if (isLinkColorLight) TRANSPARENT_LIGHT_RES else TRANSPARENT_DARK_RES)
    }

    fun getTextOnLinkColor(): MNColor {
        return when {
            isLinkColorLight -> MNColor.fromColorRes(R.color.text_on_light)
            else -> MNColor.fromColorRes(R.color.white)
        }
    }

    val fillHeaderThemeColor: MNColor
        get() = MNColor.forLightDarkMode(getHeaderColor(), MNColor.grey_1)

    val fillOnHeaderThemeColor: MNColor
        get() = MNColor.fromColorRes(R.color.fill_on_header_theme)

    val fillOnHeaderThemeHoverColor: MNColor
        get() = MNColor.fromColorRes(R.color.fill_on_header_theme_hover)

    val fillOnHeaderThemeSelectedColor: MNColor
        get() = MNColor.fromColorRes(R.color.fill_on_header_theme_selected)

    /**
     * Light buttons give black_alpha80 here; other buttons reuse getButtonColor, including its
     * brand fallback.
     */
    val buttonTextOnWhiteBackground: MNColor
        get() = when {
            isButtonColorLight -> MNColor.fromColorRes(R.color.black_alpha80)
            else -> getButtonColor()
        }

    val textOnButtonThemeColor: MNColor
        get() = calculateOnColor(_buttonColor, isButtonColorLight)

    val textOnButtonColor: MNColor
        get() = when {
            isButtonColorLight -> MNColor.fromColorRes(R.color.text_on_light)
            else -> MNColor.fromColorRes(R.color.white)
        }

    val buttonTextTransparentBackground: MNColor
        get() = MNColor.fromColorRes(if (isButtonColorLight) TRANSPARENT_LIGHT_RES else TRANSPARENT_DARK_RES)

    val fillButtonThemeColor: MNColor
        get() = getButtonColor()

    /**
     * A blank button string uses the prebuilt darken-15 brand resource; otherwise the raw string
     * is darkened by 0.15 through fromColorStringWithDarken. The selected fill below follows the
     * same pattern with 0.25.
     */
    val fillButtonThemeHoverColor: MNColor
        get() = when {
            _buttonColor.isBlank() -> primaryBrandColorDarken15
            else -> MNColor.fromColorStringWithDarken(_buttonColor, .15f)
        }

    val fillButtonThemeSelectedColor: MNColor
        get() = when {
            _buttonColor.isBlank() -> primaryBrandColorDarken25
            else -> MNColor.fromColorStringWithDarken(_buttonColor, .25f)
        }

    val iconOnButtonThemeColor: MNColor
        get() = calculateOnColor(_buttonColor, isButtonColorLight)

    fun getIconThemeColor(): MNColor = MNColor.forLightDarkMode(getLinkColor(), MNColor.white)

    /**
     * Reports empty when any one of the three strings is blank, even though each getter has its
     * own fallback and works on a partly filled theme.
     */
    override fun isEmpty(): Boolean = StringUtils.isAnyBlank(_headerColor, _buttonColor, _linkColor)

    /**
     * Returns the raw, unparsed button string, which may be blank.
     */
    fun toColorString(): String {
        return _buttonColor
    }

    companion object {

        const val WHITE_COLOR_STRING = "FFFFFF"

        @ColorRes
        private val TRANSPARENT_LIGHT_RES = ifDarkLight(R.color.black_alpha15, R.color.semantic_placeholder)

        @ColorRes
        private val TRANSPARENT_DARK_RES = ifDarkLight(R.color.white_alpha15, R.color.semantic_placeholder)

        private val primaryBrandColor = MNColor.fromColorRes(R.color.primary_brand_color)
        private val primaryBrandColorDarken15 = MNColor.fromColorRes(R.color.primary_brand_color_darken_15)
        private val primaryBrandColorDarken25 = MNColor.fromColorRes(R.color.primary_brand_color_darken_25)

        private val fallbackHeaderColor = primaryBrandColor
        private val fallbackButtonColor = fallbackHeaderColor
        private val fallbackLinkColor = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
    }
}
