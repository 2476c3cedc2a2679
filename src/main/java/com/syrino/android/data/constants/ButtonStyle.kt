/*
 * Maps integer button style codes to what a button needs to draw: background, stroke and text
 * colors, a text appearance style resource, an all-caps flag and an optional bottom margin
 * dimension resource. Each style is a constant in the companion object, and each getter is an
 * independent `when` over those codes, so a caller passes the same code to every getter and
 * combines the results; nothing is kept between calls. Colors come from the network returned by
 * Network.current(), the one from Network.intermediate(true), the ThemeData passed in, or fixed
 * MNColor palette entries.
 */
package com.syrino.android.data.constants

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * SOURCE retention keeps this annotation at source level only, where it marks Int parameters that
 * are expected to hold one of the codes declared below.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ButtonStyle {
    companion object {
        /**
         * Returned by each getter's `else` branch; every constant declared here is matched by all
         * three color getters, so only an Int outside this set reaches it.
         */
        val placeholderColor = MNColor.placeholder
        /**
         * Returned where a style has no fill or no border, for example the background of most
         * outline and text styles and the stroke of every filled style.
         */
        val transparentColor = MNColor.black_alpha0

        /************************************************************************************************
         * Filled Buttons
         */

        const val FILL_NETWORK = 100
        /**
         * Codes are not in numeric order and carry no meaning beyond identity; each value must
         * stay unique, since `when` matches by value and two constants sharing a value would both
         * land in whichever branch comes first.
         */
        const val FILL_NETWORK_SMALL = 102
        /**
         * Shares FILL_NETWORK's text color and pixel_10dp margin, but its background is the
         * current network's buttonColor passed through toDisabledColor().
         */
        const val FILL_NETWORK_DISABLED = 101
        /**
         * Same colors as FILL_NETWORK, but getBottomMarginRes returns null for it instead of
         * pixel_10dp, and its text appearance stays the default.
         */
        const val FILL_NETWORK_NO_MARGINS = 1001
        const val FILL_INTERMEDIATE = 103
        const val FILL_INTERMEDIATE_SMALL = 104
        const val FILL_SPACE = 105
        /**
         * Same colors as FILL_SPACE with no bottom margin; unlike FILL_NETWORK_NO_MARGINS, it
         * takes the small TextStyle5_White_Regular appearance.
         */
        const val FILL_SPACE_NO_MARGINS = 1051
        /**
         * Background is themeData.buttonColor as for FILL_SPACE, but its text is white_alpha60
         * with the small appearance, and it gets no bottom margin.
         */
        const val FILL_SPACE_WHITE_ALPHA_60 = 106
        const val FILL_SPACE_SMALL = 107
        const val FILL_C17 = 11017
        const val FILL_C17_SMALL = 110171
        const val FILL_C12 = 11012
        const val FILL_C18 = 11018
        /**
         * @deprecated  Use FILL_SPACE instead.
         */
        @Deprecated("Use FILL_SPACE instead")
        const val FILL_C25 = 11025
        /**
         * Every FILL_WHITE_* code has a white background; only the text color varies, taken from
         * the palette, the current network or themeData.
         */
        const val FILL_WHITE_C12 = 120
        const val FILL_WHITE_C17 = 121
        const val FILL_WHITE_SPACE = 122
        const val FILL_WHITE_SPACE_SMALL = 123
        const val FILL_WHITE_NETWORK = 124
        const val FILL_WHITE_G1_SMALL = 125
        const val FILL_WHITE_G4 = 126
        const val FILL_WHITE_ALPHA_10 = 127
        const val FILL_GREY_4 = 130
        const val FILL_GREY_5 = 131
        const val FILL_BLACK_ALPHA_30 = 113
        const val FILL_GREY_8 = 134
        /**
         * Same grey_8 background as FILL_GREY_8, but its text is grey_5 instead of grey_3.
         */
        const val FILL_G8_G5 = 135

        /************************************************************************************************
         * Outlined Buttons
         */

        const val OUTLINE_NETWORK = 200
        const val OUTLINE_NETWORK_SMALL = 203
        const val OUTLINE_INTERMEDIATE = 201
        const val OUTLINE_SPACE = 202
        const val OUTLINE_C17 = 210
        const val OUTLINE_C17_SMALL = 2101
        const val OUTLINE_G4 = 211
        const val OUTLINE_G6 = 213
        /**
         * The only outline code with a fill: grey_8 background, grey_6 stroke, grey_5 text and a
         * pixel_10dp bottom margin.
         */
        const val OUTLINE_G6_FILL = 214
        const val OUTLINE_G5 = 212
        const val OUTLINE_WHITE = 220
        /**
         * The *_TEXT_G3 outlines keep the stroke of OUTLINE_G5 or OUTLINE_G6, draw their text in
         * grey_3 and get no bottom margin.
         */
        const val OUTLINE_G5_TEXT_G3 = 2121
        const val OUTLINE_G6_TEXT_G3 = 2131

        /************************************************************************************************
         * Link Buttons
         */

        const val LINK_DEFAULT = 300
        /**
         * Link styles have a transparent background and stroke; only the text differs, using
         * color_25 for LINK_DEFAULT or linkColor from the current or intermediate network theme.
         */
        const val LINK_NETWORK = 301
        const val LINK_INTERMEDIATE = 302

        /************************************************************************************************
         * Transparent Buttons
         */

        const val TRANSPARENT_GREY_5 = 140

        /************************************************************************************************
         * Others
         */
        const val NAVIGATION = 400
        /**
         * Uses the bold centered appearance and grey_1 text paired with the text_primary color
         * resource; both navigation codes get pixel_4dp bottom margin.
         */
        const val NAVIGATION_BOLD = 401

        /**
         * Legacy title buttons are transparent with all-caps text; the left one shares DISABLED's
         * grey_5 text and TextStyle3_Grey5_Medium appearance.
         */
        const val LEGACY_FIXED_TITLE_LEFT_BUTTON = 701
        const val LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT = 702
        const val LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK = 703

        /**
         * Transparent background and stroke, with grey_3 text and the TextStyle4_White_Medium
         * appearance.
         */
        const val PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE = 800

        /** follow button on profile screen **/
        const val PROFILE_FOLLOW_BUTTON = 810

        /**
         * White background, grey_4 text, TextStyle4_Grey4_Bold appearance and all-caps text.
         */
        const val SEE_MORE = 820

        /**
         * Takes background and text from themeData (buttonColor and textOnButtonColor) as
         * FILL_SPACE does, but keeps the default appearance and no bottom margin.
         */
        const val LIVE_BUTTON = 860

        /************************************************************************************************
         * Action List Items
         */

        const val ACTION_LIVE = 520
        /**
         * The three ACTION_SINGLE_* codes are transparent and all-caps; ACTION_LIVE is not
         * all-caps and uses grey_3 text with TextStyle2_Grey3_Regular_Center.
         */
        const val ACTION_SINGLE_GREY_1 = 510
        const val ACTION_SINGLE_GREY_3 = 511
        const val ACTION_SINGLE_GREY_5 = 512


        /** text color styles **/
        const val TEXT_WHITE_ALPHA_60 = 250
        /**
         * TEXT_* codes have a transparent background and stroke, so only their text color differs.
         */
        const val TEXT_GREY_4 = 251
        const val TEXT_COLOR_7 = 252
        const val TEXT_SPACE = 253
        const val TEXT_GREY_3 = 254

        const val DISABLED = 600

        /**
         * PROFILE_PROMPT_SECONDARY and PARTICIPANT_BUTTON both have a transparent background and
         * white text; only the first gets TextStyle3_White_Regular_Center.
         */
        const val PROFILE_PROMPT_SECONDARY = 830

        const val PARTICIPANT_BUTTON = 850


        /**
         * Resolves the fill color. Network fills call Network.current() or
         * Network.intermediate(true) on every call, so the result follows whatever those return at
         * that moment, while space fills read the themeData argument. Example: FILL_SPACE_SMALL
         * returns themeData.buttonColor, OUTLINE_G4 returns transparentColor, and an unlisted Int
         * such as 999 returns placeholderColor.
         */
        fun getBgColor(@ButtonStyle style: Int, themeData: ThemeData): MNColor {
            return when (style) {
                FILL_NETWORK, FILL_NETWORK_SMALL, FILL_NETWORK_NO_MARGINS -> Network.current().theme.buttonColor
                FILL_NETWORK_DISABLED -> Network.current().theme.buttonColor.toDisabledColor()
                FILL_INTERMEDIATE, FILL_INTERMEDIATE_SMALL -> Network.intermediate(true).theme.buttonColor
                FILL_SPACE_SMALL, FILL_SPACE, FILL_SPACE_NO_MARGINS -> themeData.buttonColor
                FILL_SPACE_WHITE_ALPHA_60, LIVE_BUTTON -> themeData.buttonColor
                // Each fixed palette color is passed through ifDarkLight with semantic_placeholder
                // as its argument; the other getters repeat this pattern.
                FILL_C17, FILL_C17_SMALL -> MNColor.color_17.ifDarkLight(MNColor.semantic_placeholder)
                FILL_C25 -> MNColor.color_25.ifDarkLight(MNColor.semantic_placeholder)
                FILL_C18 -> MNColor.color_18.ifDarkLight(MNColor.semantic_placeholder)
                FILL_C12 -> MNColor.color_12.ifDarkLight(MNColor.semantic_placeholder)
                FILL_GREY_5 -> MNColor.grey_5.ifDarkLight(MNColor.semantic_placeholder)
                FILL_GREY_4 -> MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder)
                FILL_BLACK_ALPHA_30 -> MNColor.black_alpha30.ifDarkLight(MNColor.semantic_placeholder)
                // Kotlin `when` takes the first matching branch, so a code listed twice would only
                // ever reach the first; keep each code in one branch per getter.
                FILL_GREY_8, FILL_G8_G5, OUTLINE_G6_FILL -> MNColor.grey_8.ifDarkLight(MNColor.semantic_placeholder)
                FILL_WHITE_C12, FILL_WHITE_C17, FILL_WHITE_SPACE_SMALL,
                FILL_WHITE_NETWORK, FILL_WHITE_G1_SMALL, FILL_WHITE_G4, FILL_WHITE_SPACE -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                FILL_WHITE_ALPHA_10 -> MNColor.white_alpha10.ifDarkLight(MNColor.semantic_placeholder)
                PROFILE_FOLLOW_BUTTON -> MNColor.white_alpha15.ifDarkLight(MNColor.semantic_placeholder)
                SEE_MORE -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                // Styles that draw no fill: every outline except OUTLINE_G6_FILL, plus the link,
                // text, navigation, legacy title and action codes and a few single-purpose
                // buttons.
                PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE,
                OUTLINE_G4, OUTLINE_G5, OUTLINE_G6, OUTLINE_WHITE,
                LEGACY_FIXED_TITLE_LEFT_BUTTON,
                LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK,
                LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT,
                NAVIGATION, NAVIGATION_BOLD,
                TRANSPARENT_GREY_5,
                OUTLINE_NETWORK, OUTLINE_INTERMEDIATE, OUTLINE_SPACE,
                OUTLINE_C17, OUTLINE_C17_SMALL,
                OUTLINE_NETWORK_SMALL,
                TEXT_WHITE_ALPHA_60, TEXT_GREY_4, TEXT_COLOR_7, TEXT_SPACE, TEXT_GREY_3,
                DISABLED, OUTLINE_G5_TEXT_G3, OUTLINE_G6_TEXT_G3,
                LINK_DEFAULT, LINK_NETWORK, LINK_INTERMEDIATE,
                PARTICIPANT_BUTTON, PROFILE_PROMPT_SECONDARY,
                ACTION_LIVE,
                ACTION_SINGLE_GREY_1, ACTION_SINGLE_GREY_3, ACTION_SINGLE_GREY_5
                -> transparentColor

                else -> placeholderColor
            }
        }

        /**
         * Resolves the border color. The first branch sends every filled, text, link, navigation
         * and action code to transparentColor, so only outline codes return a visible stroke.
         * Example: OUTLINE_NETWORK_SMALL returns the current network's buttonColor, the same value
         * FILL_NETWORK uses as its background.
         */
        fun getStrokeColor(@ButtonStyle style: Int, themeData: ThemeData): MNColor {
            return when (style) {
                NAVIGATION, NAVIGATION_BOLD,
                LEGACY_FIXED_TITLE_LEFT_BUTTON, LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK, LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT,
                PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE,
                TRANSPARENT_GREY_5, FILL_GREY_8, FILL_G8_G5, FILL_BLACK_ALPHA_30,
                FILL_NETWORK, FILL_NETWORK_SMALL, FILL_NETWORK_DISABLED, FILL_INTERMEDIATE, FILL_INTERMEDIATE_SMALL,
                FILL_SPACE, FILL_SPACE_SMALL, FILL_SPACE_WHITE_ALPHA_60, FILL_SPACE_NO_MARGINS, FILL_NETWORK_NO_MARGINS,
                FILL_C17, FILL_C17_SMALL, FILL_C18, FILL_C25, FILL_GREY_4, FILL_GREY_5, FILL_C12,
                FILL_WHITE_C12, FILL_WHITE_C17,
                FILL_WHITE_SPACE, FILL_WHITE_SPACE_SMALL,
                FILL_WHITE_NETWORK,
                FILL_WHITE_G1_SMALL,
                FILL_WHITE_G4, FILL_WHITE_ALPHA_10,
                SEE_MORE, PROFILE_FOLLOW_BUTTON,
                TEXT_WHITE_ALPHA_60, TEXT_GREY_4, TEXT_COLOR_7, TEXT_SPACE, TEXT_GREY_3,
                DISABLED,
                LINK_DEFAULT, LINK_NETWORK, LINK_INTERMEDIATE,
                PARTICIPANT_BUTTON, PROFILE_PROMPT_SECONDARY,
                LIVE_BUTTON, ACTION_LIVE,
                ACTION_SINGLE_GREY_1, ACTION_SINGLE_GREY_3, ACTION_SINGLE_GREY_5
                -> transparentColor

                OUTLINE_G4 -> MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder)
                OUTLINE_G5, OUTLINE_G5_TEXT_G3 -> MNColor.grey_5.ifDarkLight(MNColor.semantic_placeholder)
                // OUTLINE_G6_FILL draws this grey_6 border around its grey_8 fill.
                OUTLINE_G6, OUTLINE_G6_TEXT_G3, OUTLINE_G6_FILL -> MNColor.grey_6.ifDarkLight(MNColor.semantic_placeholder)
                OUTLINE_NETWORK, OUTLINE_NETWORK_SMALL -> Network.current().theme.buttonColor
                OUTLINE_INTERMEDIATE -> Network.intermediate(true).theme.buttonColor
                OUTLINE_SPACE -> themeData.buttonColor
                OUTLINE_WHITE -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                OUTLINE_C17, OUTLINE_C17_SMALL -> MNColor.color_17.ifDarkLight(MNColor.semantic_placeholder)
                else -> placeholderColor
            }
        }

        /**
         * Resolves the label color. Network and space fills use the theme's textOnButtonColor,
         * while outlines and some white fills use buttonTextOnWhiteBackground. Example:
         * FILL_WHITE_SPACE returns themeData.buttonTextOnWhiteBackground, and FILL_WHITE_NETWORK
         * returns that same field from Network.current().theme.
         */
        fun getTextColor(@ButtonStyle style: Int, themeData: ThemeData): MNColor {
            return when (style) {
                FILL_NETWORK, FILL_NETWORK_SMALL, FILL_NETWORK_DISABLED, FILL_NETWORK_NO_MARGINS -> Network.current().theme.textOnButtonColor
                FILL_INTERMEDIATE, FILL_INTERMEDIATE_SMALL -> Network.intermediate(true).theme.textOnButtonColor
                FILL_SPACE, FILL_SPACE_SMALL, FILL_SPACE_NO_MARGINS -> themeData.textOnButtonColor
                PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE -> MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder)
                LEGACY_FIXED_TITLE_LEFT_BUTTON,
                TRANSPARENT_GREY_5,
                DISABLED,
                FILL_G8_G5 -> MNColor.grey_5.ifDarkLight(MNColor.semantic_placeholder)
                LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK -> MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder)
                NAVIGATION -> MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder)
                // The only branch that pairs its palette color with
                // MNColor.fromColorRes(R.color.text_primary) instead of semantic_placeholder.
                NAVIGATION_BOLD -> MNColor.grey_1.ifDarkLight(MNColor.fromColorRes(R.color.text_primary))
                FILL_GREY_4, FILL_GREY_5, FILL_BLACK_ALPHA_30, FILL_WHITE_ALPHA_10 -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                OUTLINE_G4 -> MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder)
                OUTLINE_G5 -> MNColor.grey_5.ifDarkLight(MNColor.semantic_placeholder)
                OUTLINE_G6_FILL -> MNColor.grey_5.ifDarkLight(MNColor.semantic_placeholder)
                OUTLINE_G5_TEXT_G3,
                OUTLINE_G6_TEXT_G3,
                FILL_GREY_8 -> MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder)
                OUTLINE_G6 -> MNColor.grey_6.ifDarkLight(MNColor.semantic_placeholder)
                OUTLINE_NETWORK, OUTLINE_NETWORK_SMALL -> Network.current().theme.buttonTextOnWhiteBackground
                OUTLINE_SPACE,
                FILL_WHITE_SPACE, FILL_WHITE_SPACE_SMALL -> themeData.buttonTextOnWhiteBackground
                OUTLINE_INTERMEDIATE -> Network.intermediate(true).theme.buttonTextOnWhiteBackground
                OUTLINE_WHITE,
                PARTICIPANT_BUTTON,
                PROFILE_PROMPT_SECONDARY -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)

                OUTLINE_C17, OUTLINE_C17_SMALL,
                FILL_WHITE_C17 -> MNColor.color_17.ifDarkLight(MNColor.semantic_placeholder)
                FILL_C12 -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                TEXT_WHITE_ALPHA_60, FILL_SPACE_WHITE_ALPHA_60 -> MNColor.white_alpha60.ifDarkLight(MNColor.semantic_placeholder)
                // TEXT_SPACE takes the theme's buttonColor as its text color, not
                // textOnButtonColor.
                TEXT_SPACE -> themeData.buttonColor
                FILL_C17, FILL_C17_SMALL, FILL_C18, FILL_C25 -> MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                TEXT_GREY_4, FILL_WHITE_G4 -> MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder)
                TEXT_COLOR_7 -> MNColor.color_7.ifDarkLight(MNColor.semantic_placeholder)
                TEXT_GREY_3, ACTION_LIVE -> MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder)
                FILL_WHITE_G1_SMALL -> MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder)
                FILL_WHITE_NETWORK -> Network.current().theme.buttonTextOnWhiteBackground
                FILL_WHITE_C12 -> MNColor.color_12.ifDarkLight(MNColor.semantic_placeholder)
                SEE_MORE -> MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder)
                PROFILE_FOLLOW_BUTTON -> MNColor.grey_7.ifDarkLight(MNColor.semantic_placeholder)
                LIVE_BUTTON -> themeData.textOnButtonColor
                LINK_DEFAULT -> MNColor.color_25.ifDarkLight(MNColor.semantic_placeholder)
                LINK_NETWORK -> Network.current().theme.linkColor
                LINK_INTERMEDIATE -> Network.intermediate(true).theme.linkColor
                ACTION_SINGLE_GREY_1 -> MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder)
                ACTION_SINGLE_GREY_3 -> MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder)
                ACTION_SINGLE_GREY_5 -> MNColor.grey_5.ifDarkLight(MNColor.semantic_placeholder)
                else -> placeholderColor
            }
        }

        /**
         * Returns a style resource id for the label. Any code not listed falls to
         * TextStyle3_White_Medium, including FILL_NETWORK, FILL_SPACE, the link and text codes,
         * and every OUTLINE_* except OUTLINE_C17_SMALL and OUTLINE_NETWORK_SMALL.
         */
        @StyleRes
        fun getTextAppearance(@ButtonStyle style: Int): Int {
            return when (style) {
                // The small variants share TextStyle5_White_Regular; FILL_SPACE_WHITE_ALPHA_60
                // joins them without being a _SMALL code.
                FILL_NETWORK_SMALL, FILL_SPACE_SMALL,
                FILL_SPACE_WHITE_ALPHA_60, FILL_WHITE_SPACE_SMALL,
                OUTLINE_C17_SMALL,
                FILL_C17_SMALL, FILL_INTERMEDIATE_SMALL,
                FILL_SPACE_NO_MARGINS, OUTLINE_NETWORK_SMALL ->
                    R.style.TextStyle5_White_Regular

                NAVIGATION -> R.style.TextStyle2_Grey2_Regular_Center
                NAVIGATION_BOLD -> R.style.TextStyle2_Bold_Center
                ACTION_SINGLE_GREY_1 ->
                    R.style.TextStyle4_Grey1_Bold_Center
                LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK -> R.style.TextStyle3_Grey1_Medium
                ACTION_SINGLE_GREY_3 -> R.style.TextStyle4_Grey3_Bold_Center
                ACTION_SINGLE_GREY_5 -> R.style.TextStyle4_Grey5_Bold_Center
                PROFILE_PROMPT_SECONDARY -> R.style.TextStyle3_White_Regular_Center
                PRODUCT_LIST_POPUP_RIGHT_BUTTON_SPACE -> R.style.TextStyle4_White_Medium
                SEE_MORE -> R.style.TextStyle4_Grey4_Bold
                FILL_WHITE_G1_SMALL -> R.style.TextStyle4_Grey1_Regular
                ACTION_LIVE -> R.style.TextStyle2_Grey3_Regular_Center

                DISABLED, LEGACY_FIXED_TITLE_LEFT_BUTTON -> R.style.TextStyle3_Grey5_Medium
                else -> R.style.TextStyle3_White_Medium
            }
        }

        /**
         * True for exactly seven codes: the three legacy title buttons, the three ACTION_SINGLE_*
         * codes and SEE_MORE; every other Int gives false.
         */
        fun isTextAllCaps(@ButtonStyle style: Int): Boolean {
            return when (style) {
                LEGACY_FIXED_TITLE_LEFT_BUTTON, LEGACY_FIXED_TITLE_RIGHT_BUTTON_DARK, LEGACY_FIXED_TITLE_RIGHT_BUTTON_LIGHT,
                ACTION_SINGLE_GREY_1, ACTION_SINGLE_GREY_3, ACTION_SINGLE_GREY_5,
                SEE_MORE -> true

                else -> false
            }
        }

        /**
         * Returns a dimension resource id, or null when the style sets no bottom margin; the
         * nullable type makes callers handle that case. Example: FILL_SPACE gives pixel_10dp,
         * FILL_SPACE_NO_MARGINS and FILL_NETWORK_SMALL give null, and NAVIGATION gives pixel_4dp.
         */
        @DimenRes
        fun getBottomMarginRes(@ButtonStyle style: Int): Int? {
            return when (style) {
                // FILL_SPACE_SMALL gets a margin here, while FILL_NETWORK_SMALL, FILL_C17_SMALL
                // and FILL_WHITE_SPACE_SMALL fall to null.
                FILL_SPACE_SMALL, FILL_SPACE -> R.dimen.pixel_10dp
                FILL_NETWORK, FILL_NETWORK_DISABLED -> R.dimen.pixel_10dp
                OUTLINE_NETWORK, OUTLINE_SPACE, OUTLINE_WHITE,
                FILL_C25, OUTLINE_G6_FILL,
                FILL_INTERMEDIATE_SMALL, FILL_INTERMEDIATE,
                OUTLINE_G6 -> R.dimen.pixel_10dp
                NAVIGATION, NAVIGATION_BOLD -> R.dimen.pixel_4dp
                else -> null
            }
        }
    }
}
