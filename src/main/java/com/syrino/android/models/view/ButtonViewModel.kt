/*
 * Describes how a button should look, covering text, size code, text style, corner radius, colors,
 * stroke and an optional icon, and supplies factory methods that build preset configurations. Each
 * factory creates a fresh instance and fills it inside apply, so the caller gets its own object
 * and may still change it. The fill and outline factories pick text style and corner radius from
 * the size code. The ThemeData overloads only map theme colors onto the color-based versions. The
 * has methods at the end let a renderer decide which optional parts to apply.
 */
package com.syrino.android.models.view

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class ButtonViewModel
{
    companion object
    {
        // Large action preset with a fixed text style, passing grey_5 for the text color and white
        // for the background through ifDarkLight.
        @JvmStatic
        fun asAction(text: String) =
            ButtonViewModel().apply()
            {
                this.text = MNString.fromString(text)
                buttonSize = ButtonSize.LARGE
                textAppearance = R.style.TextStyle3_White_Medium

                overrideTextColor = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
                bgColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            }

        // Identical to asAction except that the text color argument is grey_1 instead of grey_5.
        @JvmStatic
        fun asDismissAction(text: String) =
            ButtonViewModel().apply()
            {
                this.text = MNString.fromString(text)
                buttonSize = ButtonSize.LARGE
                textAppearance = R.style.TextStyle3_White_Medium

                overrideTextColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
                bgColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            }

        // @JvmOverloads gives Java callers a second overload without textColor, which then takes
        // the ifDarkLight default, as Kotlin callers get by omitting it.
        @JvmStatic
        @JvmOverloads
        fun asFill(
            text: MNString,
            @ButtonSize size: Int,
            backgroundColor: MNColor,
            textColor: MNColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        ) =
            ButtonViewModel().apply()
            {
                this.text = text
                buttonSize = size

                // The size code selects text style and radius. TINY gives TextStyle5 and 3dp,
                // SMALL gives TextStyle4 and 3dp, and every other code, including WRAP and
                // ONBOARDING_CHOOSER, falls to TextStyle3 and 4dp. For example, asFill(text,
                // ButtonSize.WRAP, color) yields TextStyle3 with a 4dp radius.
                when (size)
                {
                    ButtonSize.TINY -> {
                        textAppearance = R.style.TextStyle5_White_Medium
                        borderRadiusRes = R.dimen.pixel_3dp
                    }
                    ButtonSize.SMALL -> {
                        textAppearance = R.style.TextStyle4_White_Medium
                        borderRadiusRes = R.dimen.pixel_3dp
                    }
                    else -> {
                        textAppearance = R.style.TextStyle3_White_Medium
                        borderRadiusRes = R.dimen.pixel_4dp
                    }
                }

                overrideTextColor = textColor
                bgColor = backgroundColor
                // Set to zero, the same as the field default, so a fill button carries no stroke
                // width and strokeColor stays EMPTY.
                strokeWidth = MNDimen.ZERO
            }

        // Link preset with a caller-chosen text color. Radius and stroke keep their defaults of
        // 0dp and zero width.
        @JvmStatic
        fun asLink(text: String, textColor: MNColor) =
            ButtonViewModel().apply()
            {
                this.text = MNString.fromString(text)
                buttonSize = ButtonSize.LARGE
                textAppearance = R.style.TextStyle3_White_Medium

                overrideTextColor = textColor

                bgColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            }

        @JvmStatic
        fun asNavItem(text: String, showCheckmark: Boolean = true) =
            ButtonViewModel().apply()
            {
                this.text = MNString.fromString(text)

                buttonSize = ButtonSize.LARGE
                textAppearance = R.style.TextStyle2_Black_Bold

                bgColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

                // iconRes and iconColor are set only when showCheckmark is true. With false they
                // stay null and EMPTY, so hasIcon follows the flag.
                if (showCheckmark)
                {
                    iconRes = R.drawable.check_breakout_circle_24
                    iconColor = ifDarkLight(MNColor.color_5, MNColor.semantic_placeholder)
                }
            }

        @JvmStatic
        fun asNavItemSecondary(text: String) =
            ButtonViewModel().apply()
            {
                this.text = MNString.fromString(text)
                    .withUpperCase()

                buttonSize = ButtonSize.LARGE
                // Unlike the other presets this one sets no overrideTextColor, leaving it EMPTY,
                // and uses a grey text style.
                textAppearance = R.style.TextStyle4_Grey4_Bold
                bgColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            }

        // Uses one color for both stroke and text, plus the default background, by delegating to
        // the five-parameter asOutline.
        @JvmStatic
        fun asOutline(
            text: MNString,
            @ButtonSize size: Int,
            strokeAndTextColor: MNColor
        ) = asOutline(text, size, strokeAndTextColor, strokeAndTextColor)

        // Always SMALL, but it uses TextStyle4_Regular rather than the TextStyle4_White_Medium
        // that the size table would give. Both colors come straight from the theme.
        @JvmStatic
        fun asTipButton(text: MNString, theme: ThemeData) =
            ButtonViewModel().apply()
            {
                this.text = text
                buttonSize = ButtonSize.SMALL
                textAppearance = R.style.TextStyle4_Regular
                borderRadiusRes = R.dimen.pixel_3dp
                overrideTextColor = theme.textOnButtonColor
                bgColor = theme.buttonColor
            }

        // Maps the theme's buttonColor to the background and textOnButtonColor to the text, then
        // defers to the color-based asFill.
        @JvmStatic
        fun asFill(
            text: MNString,
            @ButtonSize size: Int,
            theme: ThemeData
        ) = asFill(text, size, theme.buttonColor, theme.textOnButtonColor)

        // buttonColor becomes the stroke and buttonTextOnWhiteBackground the text, while the
        // background takes the default.
        @JvmStatic
        fun asOutline(
            text: MNString,
            @ButtonSize size: Int,
            theme: ThemeData
        ) = asOutline(text, size, theme.buttonColor, theme.buttonTextOnWhiteBackground)

        @JvmStatic
        fun asOutline(
            text: MNString,
            @ButtonSize size: Int,
            strokeColor: MNColor,
            textColor: MNColor,
            bgColor: MNColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        ) =
            ButtonViewModel().apply()
            {
                this.text = text
                this.buttonSize = size

                // This is the same size-to-style table as in asFill. A fill and an outline button
                // of one size match only while both tables agree.
                when (size)
                {
                    ButtonSize.TINY -> {
                        textAppearance = R.style.TextStyle5_White_Medium
                        borderRadiusRes = R.dimen.pixel_3dp
                    }
                    ButtonSize.SMALL -> {
                        textAppearance = R.style.TextStyle4_White_Medium
                        borderRadiusRes = R.dimen.pixel_3dp
                    }
                    else -> {
                        textAppearance = R.style.TextStyle3_White_Medium
                        borderRadiusRes = R.dimen.pixel_4dp
                    }
                }

                overrideTextColor = textColor
                // The this qualifier selects the property, because the bgColor and strokeColor
                // parameters shadow the properties of the same names.
                this.bgColor = bgColor
                this.strokeColor = strokeColor
                // Outline buttons get a 1dp stroke width, and hasStroke examines this width.
                strokeWidth = MNDimen.fromDimensionRes(R.dimen.pixel_1dp)
            }
    }

    // Lint limits Ints annotated @ButtonSize to these five constants. With SOURCE retention
    // nothing of this check remains at runtime, so any Int still compiles, and an unknown code
    // reaches the else branch of the size tables.
    @IntDef(
        ButtonSize.LARGE,
        ButtonSize.SMALL,
        ButtonSize.TINY,
        ButtonSize.WRAP,
        ButtonSize.ONBOARDING_CHOOSER,
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonSize
    {
        companion object
        {
            const val LARGE = 0
            const val SMALL = 1
            const val TINY  = 2
            const val WRAP  = 3
            const val ONBOARDING_CHOOSER = 4
        }
    }

    val iconAlignment = 2

    @DrawableRes var iconRes: Int? = null
    @ButtonSize var buttonSize: Int = ButtonSize.LARGE
    var text: MNString = MNString.EMPTY

    // A bare ButtonViewModel() gets LARGE, TextStyle3 and a 0dp radius. That differs from the 4dp
    // radius the factories give large buttons.
    @DimenRes var borderRadiusRes = R.dimen.pixel_0dp
    @StyleRes var textAppearance = R.style.TextStyle3_White_Medium

    var overrideTextColor = MNColor.EMPTY

    var bgColor          = MNColor.EMPTY
    var strokeWidth      = MNDimen.ZERO
    var strokeColor      = MNColor.EMPTY
    var iconColor        = MNColor.EMPTY

    // hasStroke reads only the width, never strokeColor, so an outline button counts as stroked
    // whatever color it uses.
    fun hasBgColor(): Boolean = bgColor.isNotNull()
    fun hasIcon(): Boolean = iconRes.isNotNull()
    fun hasOverrideTextColor(): Boolean = overrideTextColor.isNotNull()
    fun hasStroke(): Boolean = strokeWidth.isNotEmptyOrZero

    constructor()
    {

    }
}
