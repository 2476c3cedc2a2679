/*
 * Models an app color held as a raw ARGB int, a color resource, a hex string, a blend of two
 * colors or a light/dark pair, and turns it into an ARGB int only when get receives a Context.
 * Companion factories build each form, and every palette constant is resource-backed, so it
 * resolves against whichever Context is passed. get dispatches on colorType, recursing into nested
 * MNColors for the composite and light/dark forms, then applies an optional alpha factor. The to*
 * methods return altered clones so shared constants are never mutated; emptiness and placeholder
 * checks read stored fields only, while comparing actual values needs sameColor with a Context.
 */
package com.syrino.android.app.models.colors

import android.content.Context
import android.content.res.TypedArray
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.getColorOrThrow
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.BuildConstants
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.PLACEHOLDER_COLOR
import com.syrino.android.extensions.adjustAlpha
import com.syrino.android.extensions.darkenBy
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getResourceId
import com.syrino.android.extensions.isDarkMode
import com.syrino.android.extensions.lightBackgroundTransparency
import com.syrino.android.extensions.parseAsHexColor
import com.syrino.android.extensions.toHexString
import java.io.Serializable

/**
 * Every factory creates a bare instance and then sets colorType plus the one field that type
 * reads; the bare constructor alone gives a RESOLVED color holding the placeholder value.
 */
class MNColor(): Cloneable, Serializable
{
    // Helpers
    //==============================================================================================

    enum class ColorType {
        /**
         * Reads no field; get falls to the placeholder branch and isEmpty is always true.
         */
        EMPTY,
        /**
         * Reads resolvedColor, which get returns as is.
         */
        RESOLVED,
        /**
         * Reads colorResourceID, looked up through the Context on every get.
         */
        COLOR_RES_ID,
        /**
         * Reads colorString, which is parsed again on every get rather than cached.
         */
        PARSED,
        /**
         * firstColor is drawn over secondColor, so firstColor's alpha decides how much of
         * secondColor shows through.
         */
        COMPOSITE,
        /**
         * firstColor is used when the Context is not in dark mode and secondColor when it is.
         */
        LIGHT_DARK
    }

    // Basic
    //==============================================================================================

    companion object
    {
        // Top of the 8-bit alpha channel; any alpha below it counts as see-through in
        // hasTransparency.
        private const val FULLY_OPAQUE_ALPHA = 255

        // Must stay declared before the other constants: each new instance defaults firstColor and
        // secondColor to EMPTY, so constants created earlier than it would find that field unset.
        @JvmField val EMPTY = MNColor().apply { colorType = ColorType.EMPTY }

        // Resource-backed, so the int is looked up at get time and follows the Context's resources
        // instead of being fixed here.
        @JvmField val white = fromColorRes(R.color.white)
        @JvmField val black = fromColorRes(R.color.black)
        @JvmField val placeholder = fromColorRes(R.color.placeholder)
        @JvmField val semi_transparent = fromColorRes(R.color.semi_transparent)
        // Taken from BuildConstants rather than a color resource, unlike the other constants in
        // this block.
        @JvmField val app_main_color = BuildConstants.APP_MAIN_COLOR

        // Brand Palette
        //==========================================================================================

        @JvmField val text_on_light = fromColorRes(R.color.text_on_light)

        // The alpha and darken variants are separate color resources, not derived from their base
        // color with alphaTransformation.
        @JvmField val black_alpha80 = fromColorRes(R.color.black_alpha80)
        @JvmField val black_alpha70 = fromColorRes(R.color.black_alpha70)
        @JvmField val black_alpha60 = fromColorRes(R.color.black_alpha60)
        @JvmField val black_alpha50 = fromColorRes(R.color.black_alpha50)
        @JvmField val black_alpha40 = fromColorRes(R.color.black_alpha40)
        @JvmField val black_alpha30 = fromColorRes(R.color.black_alpha30)
        @JvmField val black_alpha25 = fromColorRes(R.color.black_alpha25)
        @JvmField val black_alpha20 = fromColorRes(R.color.black_alpha20)
        @JvmField val black_alpha15 = fromColorRes(R.color.black_alpha15)
        @JvmField val black_alpha10 = fromColorRes(R.color.black_alpha10)
        @JvmField val black_alpha5 = fromColorRes(R.color.black_alpha5)
        @JvmField val black_alpha0 = fromColorRes(R.color.black_alpha0)

        @JvmField val white_alpha80 = fromColorRes(R.color.white_alpha80)
        @JvmField val white_alpha60 = fromColorRes(R.color.white_alpha60)
        @JvmField val white_alpha50 = fromColorRes(R.color.white_alpha50)
        @JvmField val white_alpha40 = fromColorRes(R.color.white_alpha40)
        @JvmField val white_alpha30 = fromColorRes(R.color.white_alpha30)
        @JvmField val white_alpha20 = fromColorRes(R.color.white_alpha20)
        @JvmField val white_alpha15 = fromColorRes(R.color.white_alpha15)
        @JvmField val white_alpha10 = fromColorRes(R.color.white_alpha10)

        @JvmField val grey_1 = fromColorRes(R.color.grey_1)
        @JvmField val grey_1_alpha15 = fromColorRes(R.color.grey_1_alpha15)
        @JvmField val grey_1_alpha35 = fromColorRes(R.color.grey_1_alpha35)
        @JvmField val grey_1_alpha40 = fromColorRes(R.color.grey_1_alpha40)
        @JvmField val grey_1_alpha50 = fromColorRes(R.color.grey_1_alpha50)
        @JvmField val grey_1_alpha60 = fromColorRes(R.color.grey_1_alpha60)
        @JvmField val grey_2 = fromColorRes(R.color.grey_2)
        @JvmField val grey_2_alpha0 = fromColorRes(R.color.grey_2_alpha0)
        @JvmField val grey_3 = fromColorRes(R.color.grey_3)
        @JvmField val grey_4 = fromColorRes(R.color.grey_4)
        @JvmField val grey_5 = fromColorRes(R.color.grey_5)
        @JvmField val grey_5_alpha10 = fromColorRes(R.color.grey_5_alpha10)
        @JvmField val grey_6 = fromColorRes(R.color.grey_6)
        @JvmField val grey_7 = fromColorRes(R.color.grey_7)
        @JvmField val grey_7_alpha0 = fromColorRes(R.color.grey_7_alpha0)
        @JvmField val grey_8 = fromColorRes(R.color.grey_8)
        @JvmField val grey_8_alpha20 = fromColorRes(R.color.grey_8_alpha20)

        @JvmField val color_1 = fromColorRes(R.color.color_1)
        @JvmField val color_2 = fromColorRes(R.color.color_2)
        @JvmField val color_3 = fromColorRes(R.color.color_3)
        @JvmField val color_4 = fromColorRes(R.color.color_4)
        @JvmField val color_5 = fromColorRes(R.color.color_5)
        @JvmField val color_5_alpha25 = fromColorRes(R.color.color_5_alpha25)
        @JvmField val color_6 = fromColorRes(R.color.color_6)
        @JvmField val color_6_darken15 = fromColorRes(R.color.color_6_darken15)
        @JvmField val color_6_darken25 = fromColorRes(R.color.color_6_darken25)
        @JvmField val color_7 = fromColorRes(R.color.color_7)
        @JvmField val color_8 = fromColorRes(R.color.color_8)
        @JvmField val color_11 = fromColorRes(R.color.color_11)
        @JvmField val color_12 = fromColorRes(R.color.color_12)
        @JvmField val color_12_darken15 = fromColorRes(R.color.color_12_darken15)
        @JvmField val color_12_darken25 = fromColorRes(R.color.color_12_darken25)
        @JvmField val color_13 = fromColorRes(R.color.color_13)
        @JvmField val color_14 = fromColorRes(R.color.color_14)
        @JvmField val color_16 = fromColorRes(R.color.color_16)
        @JvmField val color_17 = fromColorRes(R.color.color_17)
        @JvmField val color_17_darken15 = fromColorRes(R.color.color_17_darken15)
        @JvmField val color_17_darken25 = fromColorRes(R.color.color_17_darken25)
        @JvmField val color_18 = fromColorRes(R.color.color_18)
        @JvmField val color_19 = fromColorRes(R.color.color_19)
        @JvmField val color_21 = fromColorRes(R.color.color_21)
        @JvmField val color_23 = fromColorRes(R.color.color_23)
        @JvmField val color_25 = fromColorRes(R.color.color_25)
        @JvmField val color_26 = fromColorRes(R.color.color_26)
        @JvmField val semantic_placeholder = fromColorRes(R.color.semantic_placeholder)

        @JvmField val backgroundColor = fromColorRes(R.color.background)
        @JvmField val surfaceColor = fromColorRes(R.color.surface)
        @JvmField val borderColor = fromColorRes(R.color.border)
        @JvmField val borderHoverColor = fromColorRes(R.color.border_hover)
        @JvmField val textPrimaryColor = fromColorRes(R.color.text_primary)
        @JvmField val textSecondaryColor = fromColorRes(R.color.text_secondary)
        @JvmField val textTertiaryColor = fromColorRes(R.color.text_tertiary)
        @JvmField val textInvertedColor = fromColorRes(R.color.text_inverted)
        @JvmField val textSuccessColor = fromColorRes(R.color.text_success)
        @JvmField val textWarningColor = fromColorRes(R.color.text_warning)
        @JvmField val textOnImageColor = fromColorRes(R.color.text_on_image)
        @JvmField val textOnSuccessColor = fromColorRes(R.color.text_on_success)
        @JvmField val textOnCautionColor = fromColorRes(R.color.text_on_caution)
        @JvmField val textOnWarningColor = fromColorRes(R.color.text_on_warning)
        @JvmField val iconColor = fromColorRes(R.color.icon)
        @JvmField val iconEmphasisColor = fromColorRes(R.color.icon_emphasis)
        @JvmField val iconMutedColor = fromColorRes(R.color.icon_muted)
        @JvmField val iconSuccessColor = fromColorRes(R.color.icon_success)
        @JvmField val iconWarningColor = fromColorRes(R.color.icon_warning)
        @JvmField val iconInvertedColor = fromColorRes(R.color.icon_inverted)
        @JvmField val iconOnImageColor = fromColorRes(R.color.icon_on_image)
        @JvmField val fillColor = fromColorRes(R.color.fill)
        @JvmField val fillHoverColor = fromColorRes(R.color.fill_hover)
        @JvmField val fillSelectedColor = fromColorRes(R.color.fill_selected)
        @JvmField val fillHoverOnHoverColor = fromColorRes(R.color.fill_hover_on_hover)
        @JvmField val fillHoverOnSelectedColor = fromColorRes(R.color.fill_hover_on_selected)
        @JvmField val fillSecondaryColor = fromColorRes(R.color.fill_secondary)
        @JvmField val fillSecondaryHoverColor = fromColorRes(R.color.fill_secondary_hover)
        @JvmField val fillInvertedColor = fromColorRes(R.color.fill_inverted)
        @JvmField val fillSuccessColor = fromColorRes(R.color.fill_success)
        @JvmField val fillSuccessHoverColor = fromColorRes(R.color.fill_success_hover)
        @JvmField val fillSuccessSelectedColor = fromColorRes(R.color.fill_success_selected)
        @JvmField val fillSuccessSubtleColor = fromColorRes(R.color.fill_success_subtle)
        @JvmField val fillCautionColor = fromColorRes(R.color.fill_caution)
        @JvmField val fillCautionHoverColor = fromColorRes(R.color.fill_caution_hover)
        @JvmField val fillCautionSelectedColor = fromColorRes(R.color.fill_caution_selected)
        @JvmField val fillWarningColor = fromColorRes(R.color.fill_warning)
        @JvmField val fillWarningHoverColor = fromColorRes(R.color.fill_warning_hover)
        @JvmField val fillWarningSelectedColor = fromColorRes(R.color.fill_warning_selected)
        @JvmField val fillOnImageColor = fromColorRes(R.color.fill_on_image)
        @JvmField val fillOnImageHoverColor = fromColorRes(R.color.fill_on_image_hover)
        @JvmField val fillOnImageSelectedColor = fromColorRes(R.color.fill_on_image_selected)
        @JvmField val fillOnImageEmphasisColor = fromColorRes(R.color.fill_on_image_emphasis)
        @JvmField val fillOnImageEmphasisHoverColor = fromColorRes(R.color.fill_on_image_emphasis_hover)
        @JvmField val fillOnImageEmphasisSelectedColor = fromColorRes(R.color.fill_on_image_emphasis_selected)

        // Factory Methods
        //==========================================================================================

        @JvmStatic
        fun forLightDarkMode(lightModeColor: MNColor, darkModeColor: MNColor): MNColor =
            MNColor().apply {
                firstColor = lightModeColor
                secondColor = darkModeColor
                colorType = ColorType.LIGHT_DARK
            }

        // The int is stored as given, so the color does not change with dark mode or the Context.
        @JvmStatic
        fun fromColor(@ColorInt color: Int): MNColor =
            MNColor().apply {
                resolvedColor = color
                colorType = ColorType.RESOLVED
            }

        // No lookup happens here; an invalid ID only surfaces when get calls
        // ContextCompat.getColor with it.
        @JvmStatic
        fun fromColorRes(@ColorRes colorRes: Int): MNColor =
            MNColor().apply {
                colorResourceID = colorRes
                colorType = ColorType.COLOR_RES_ID
            }

        // Parses and darkens at once, so the result is a RESOLVED color; fromString instead keeps
        // the string and parses it on each get.
        fun fromColorStringWithDarken(color: String, @FloatRange(from = 0.0, to = 1.0) ratio: Float): MNColor =
            fromColor(color.parseAsHexColor().darkenBy(ratio))

        // Both parts are kept by reference, so later changes to the shared instances would show up
        // here; the palette constants are only changed through clones.
        @JvmStatic
        fun fromComposite(firstColor: MNColor, secondColor: MNColor): MNColor =
            MNColor().apply {
                this.firstColor = firstColor
                this.secondColor = secondColor
                colorType = ColorType.COMPOSITE
            }

        // No validation here; a blank string makes isEmpty true, and a malformed one only shows up
        // when get parses it.
        @JvmStatic
        fun fromString(color: String): MNColor =
            MNColor().apply {
                colorString = color
                colorType = ColorType.PARSED
            }

        // Falls back to the given color when the attribute holds no color
        @JvmOverloads
        fun fromTypedArray(typedArray: TypedArray, @StyleableRes fieldName: Int, fallback: MNColor = EMPTY): MNColor =
            try {
                // The color is read once into a RESOLVED instance, so it will not follow later
                // theme or mode changes; the fallback is returned as is, so the default gives back
                // the shared EMPTY.
                fromColor(typedArray.getColorOrThrow(fieldName))
            } catch (e: IllegalArgumentException) {
                fallback
            }
    }

    //==============================================================================================
    //endregion

    // Private Fields
    //==============================================================================================
    //region

    private var colorType: ColorType = ColorType.RESOLVED
    // Null means the resolved color is returned unchanged; when set it is applied after
    // resolution, so for COMPOSITE and LIGHT_DARK it acts on the final blended or chosen color, on
    // top of any alpha the nested colors apply themselves.
    private var alphaTransformation: Float? = null

    // Possible Color Types
    @ColorInt private var resolvedColor: Int = PLACEHOLDER_COLOR()
    // Only read when colorType is COLOR_RES_ID; otherwise the placeholder ID just sits unused.
    @ColorRes private var colorResourceID: Int = R.color.placeholder
    private var colorString: String = String.empty()
    // Only read for COMPOSITE and LIGHT_DARK, where first is the foreground or light-mode color
    // and second the background or dark-mode color.
    private var firstColor: MNColor = EMPTY
    private var secondColor: MNColor = EMPTY

    //==============================================================================================
    //endregion

    // Overrides
    // IMPORTANT: DO NOT USE ANY GETTERS HERE, ONLY FIELDS. GETTERS USUALLY REQUIRE A CONTEXT.
    //==============================================================================================
    //region

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "We can't directly compare MNColors without having a Context, since we need to resolve the Colors to know their actual color value.",
        replaceWith = ReplaceWith("this.sameColor(context, other)")
    )
    // Calls the Any implementation, which compares identity, so two separate instances for the
    // same resource are not equal; value comparison goes through sameColor.
    override fun equals(other: Any?): Boolean = super.equals(other)

    // Shallow copy: firstColor and secondColor are shared with the source rather than cloned,
    // which holds up because the to* methods only change alphaTransformation on the copy.
    public override fun clone(): MNColor
    {
        return MNColor().apply {
            colorType = this@MNColor.colorType
            alphaTransformation = this@MNColor.alphaTransformation
            resolvedColor = this@MNColor.resolvedColor
            colorResourceID = this@MNColor.colorResourceID
            colorString = this@MNColor.colorString
            firstColor = this@MNColor.firstColor
            secondColor = this@MNColor.secondColor
        }
    }

    // Nested colors print through their own toString, so a composite of light/dark pairs prints
    // recursively.
    override fun toString(): String
    {
        return StringBuilder("MNColor@${hashCode()} { ")
            .append(
                when (colorType)
                {
                    ColorType.EMPTY -> "Empty"
                    ColorType.PARSED -> "Parsed: '${colorString}'"
                    ColorType.COLOR_RES_ID -> "Color Res ID: '${colorResourceID.getResourceId()}'"
                    ColorType.RESOLVED -> "Resolved: '${resolvedColor.toHexString()}'"
                    ColorType.COMPOSITE -> "Composite: '${firstColor}', '${secondColor}'"
                    ColorType.LIGHT_DARK -> "Light/Dark: '${firstColor}'/'${secondColor}'"
                    else -> "Invalid"
                })
            .append(", alpha: " + alphaTransformation)
            .append(" }")
            .toString()
    }

    //==============================================================================================
    //endregion

    // Public Methods
    //==============================================================================================
    //region

    @ColorInt
    fun get(context: Context): Int
    {
        var result = when(colorType)
        {
            ColorType.PARSED -> colorString.parseAsHexColor()
            ColorType.RESOLVED -> resolvedColor
            ColorType.COLOR_RES_ID -> ContextCompat.getColor(context, colorResourceID)
            ColorType.COMPOSITE -> ColorUtils.compositeColors(firstColor.get(context), secondColor.get(context))
            ColorType.LIGHT_DARK ->
            {
                val themedColor = if(context.isDarkMode()) secondColor else firstColor
                themedColor.get(context)
            }
            else -> PLACEHOLDER_COLOR()
        }

        alphaTransformation?.let {
            result = result.adjustAlpha(it)
        }

        return result
    }

    @ColorInt
    fun getForLightBackgroundTransparency(context: Context): Int =
        get(context).lightBackgroundTransparency()

    // The factor check comes first and short-circuits, so any set factor counts as transparent
    // even if it would leave alpha unchanged. Otherwise alpha is the top byte: 0x80FFFFFF is
    // negative as an Int, shr 24 gives 0xFFFFFF80, the 0xFF mask leaves 128, and 128 < 255 returns
    // true; 0xFF000000 leaves 255 and returns false.
    fun hasTransparency(context: Context): Boolean =
        alphaTransformation != null || (get(context) shr 24 and 0xFF) < FULLY_OPAQUE_ALPHA

    // Decided from stored fields without a Context, so a RESOLVED color is never empty even at
    // zero alpha, and alphaTransformation is not considered.
    fun isEmpty(): Boolean = when (colorType)
    {
        ColorType.EMPTY -> true

        // This isn't the best way to handle this but it works for now.
        ColorType.PARSED -> colorString.isBlank()

        // If this is the blank resource then this should be empty, this is a common "empty" color in the app.
        ColorType.COLOR_RES_ID -> colorResourceID == R.color.black_alpha0

        // If either element is empty then this whole MNColor is empty
        ColorType.COMPOSITE -> firstColor.isEmpty() || secondColor.isEmpty()

        // If both are empty, this definitely counts as empty
        ColorType.LIGHT_DARK -> firstColor.isEmpty() && secondColor.isEmpty()

        else -> false
    }

    fun isNotEmpty(): Boolean = isEmpty().not()

    // Works on stored fields only: the string must match exactly, case included, and a RESOLVED
    // color with the same value returns false.
    fun isSemanticPlaceholder(): Boolean = when (colorType)
    {
        ColorType.PARSED -> colorString == "#613D2C"
        ColorType.COLOR_RES_ID -> colorResourceID == R.color.semantic_placeholder
        else -> false
    }

    // Both sides resolve against the same Context, alpha factors included, so a LIGHT_DARK color
    // can match another color in one mode and not in the other.
    fun sameColor(context: Context, otherColor: MNColor): Boolean =
        this.get(context) == otherColor.get(context)

    // Each to* method replaces any earlier factor rather than multiplying it, so
    // toHalfTransparent().toDisabledColor() ends at 0.4, not 0.2.
    fun toDisabledColor(): MNColor =
        clone().apply {
            alphaTransformation = 0.4f
        }

    fun toHalfTransparent(): MNColor =
        clone().apply {
            alphaTransformation = 0.5f
        }

    // Stores 0.1 for later resolution, while getForLightBackgroundTransparency applies
    // lightBackgroundTransparency to an already resolved int, so the two paths need not give the
    // same value.
    fun toLightBackgroundTransparency(): MNColor =
        clone().apply {
            alphaTransformation = 0.1f
        }

    fun toQuarterTransparent(): MNColor =
        clone().apply {
            alphaTransformation = 0.25f
        }

    //==============================================================================================
    //endregion

    // Convenience Getters
    //==============================================================================================
    //region

    @ColorInt
    fun getForLightBackgroundTransparency(contextResolver: ContextResolver): Int =
        getForLightBackgroundTransparency(contextResolver.viewContext)

    // Uses the item view's Context, so the result follows that view's configuration.
    @ColorInt
    fun getForLightBackgroundTransparency(viewHolder: RecyclerView.ViewHolder): Int =
        getForLightBackgroundTransparency(viewHolder.itemView)

    @ColorInt
    fun getForLightBackgroundTransparency(view: View): Int =
        getForLightBackgroundTransparency(view.context)

    @ColorInt
    fun get(contextResolver: ContextResolver): Int = get(contextResolver.viewContext)

    // Same Context as the ViewHolder overload of getForLightBackgroundTransparency, reached
    // through itemView.
    @ColorInt
    fun get(viewHolder: RecyclerView.ViewHolder): Int = get(viewHolder.itemView.context)

    @ColorInt
    fun get(view: View): Int = get(view.context)

    //==============================================================================================
    //endregion

}
