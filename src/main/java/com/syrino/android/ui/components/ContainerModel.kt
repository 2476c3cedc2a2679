/*
 * Holds a container component's visual settings as mutable state, set up through setters that
 * mostly return the same instance so calls can chain. Color presets pick each color through
 * ifDarkLight and often set the background and border together. The three height modes exclude one
 * another: enabling a fixed height, a minimum height or match-parent height clears the other two.
 * A background image counts as present when either its URL is non-blank or its image color is
 * non-empty.
 */
package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Nearly every setter returns this so calls can be chained. clearIconOverlay and setCornerRadius
 * return Unit, so either one must come last in a chain.
 */
class ContainerModel : BaseComponentModel<ContainerModel>() {
    /**
     * An empty string means no image. Because hasBackgroundImageUrl tests isBlank, a value of only
     * spaces also counts as no image.
     */
    internal var backgroundImageUrl: String
    var backgroundColor: MNColor

    internal var matchParentHeight = false

    /**
     * clearBackgroundImageColor resets this to black_alpha0, the same value init gives it.
     * hasBackgroundImageColor decides presence through isNotEmpty.
     */
    var backgroundImageColor: MNColor

    /**
     * The public setter is private, so this changes only through setBackgroundImageTintRes, which
     * converts a color resource id.
     */
    var backgroundImageTint: MNColor
        private set

    /**
     * This value should be between 0.0 and 1.0
     */
    @FloatRange(from = 0.0, to = 1.0)
    private var backgroundImageBlur: Float

    @DrawableRes
    var iconResId: Int?
        private set
    /**
     * The default of 40 matches the default of setIconOverlay's size parameter. Clearing the icon
     * leaves this value as it is.
     */
    var iconSize: Int
        private set

    /**
     * This is a dimension resource id, not a pixel value. It stays null until setBorderWidth runs
     * or module code assigns it through the internal setter.
     */
    @DimenRes
    var borderWidth: Int?
        internal set
    var borderColor: MNColor

    var clipComponents: Boolean

    /**
     * A null value means no fixed height. hasFixedHeight and hasMinimumHeight test for null, and
     * the height setters keep at most one of the two non-null.
     */
    var fixedHeight: MNDimen?
        private set
    var minimumHeight: MNDimen?
        private set
    var videoUploadIsProcessing: Boolean

    @DimenRes
    var cornersRadius: Int
        private set

    /**
     * Defaults: the background, image color and border all start as black_alpha0, there is no
     * image URL and no blur, corners use the pixel_4dp dimension, and no height mode is active.
     */
    init {
        clipComponents = true
        videoUploadIsProcessing = false
        cornersRadius = R.dimen.pixel_4dp
        backgroundImageUrl = ""
        backgroundColor = MNColor.black_alpha0
        backgroundImageColor = MNColor.black_alpha0
        backgroundImageBlur = 0f
        backgroundImageTint = ifDarkLight(MNColor.grey_1_alpha35, MNColor.semantic_placeholder)

        fixedHeight = null
        minimumHeight = null
        matchParentHeight = false

        iconResId = null
        iconSize = 40

        borderWidth = null
        borderColor = MNColor.black_alpha0
    }

    /**
     * Only the id is reset, so hasIconOverlay becomes false while iconSize keeps its last value.
     */
    fun clearIconOverlay() {
        iconResId = null
    }

    fun clearFixedHeight(): ContainerModel {
        fixedHeight = null
        return this
    }

    fun getBackgroundImageUrl(): String = backgroundImageUrl
    fun getBackgroundImageBlur(): Float = backgroundImageBlur
    /**
     * For example, "   " is blank, so this returns false, just as it does for "".
     */
    fun hasBackgroundImageUrl() = !backgroundImageUrl.isBlank()
    fun hasBackgroundImageColor() = backgroundImageColor.isNotEmpty()
    /**
     * This is true if either source is set. For example, an empty URL with a non-empty image color
     * still returns true.
     */
    fun hasBackgroundImage() = hasBackgroundImageUrl() || hasBackgroundImageColor()
    fun hasFixedHeight(): Boolean = fixedHeight.isNotNull
    fun hasMinimumHeight(): Boolean = minimumHeight.isNotNull
    fun hasIconOverlay(): Boolean = iconResId.isNotNull
    fun getMatchParentHeight() = matchParentHeight

    fun clearBackgroundImageUrl(): ContainerModel {
        backgroundImageUrl = ""
        return this
    }

    fun clearBackgroundImageColor(): ContainerModel {
        backgroundImageColor = MNColor.black_alpha0
        return this
    }

    fun clearBackgroundColor(): ContainerModel {
        backgroundColor = MNColor.black_alpha0
        return this
    }

    fun clearBorderColor(): ContainerModel {
        borderColor = MNColor.black_alpha0
        return this
    }

    fun setBackgroundImageUrl(backgroundImageUrl: String): ContainerModel {
        this.backgroundImageUrl = backgroundImageUrl
        return this
    }

    fun setBackgroundImageTintRes(@ColorRes colorId: Int): ContainerModel {
        backgroundImageTint = MNColor.fromColorRes(colorId)
        return this
    }

    fun setGrey1Color(): ContainerModel {
        backgroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
        return this
    }

    fun setGrey2Color(): ContainerModel {
        backgroundColor = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
        return this
    }

    fun setWhiteAlpha15Color(): ContainerModel {
        backgroundColor = ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)
        borderColor = ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)
        return this
    }

    /**
     * This sets the same background as setGrey1Color, written with apply, and leaves the border
     * untouched.
     */
    fun setTermsColor(): ContainerModel = this.apply {
        backgroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
    }

    @JvmOverloads
    fun setOffWhiteColor(includeBorder: Boolean = true): ContainerModel {
        backgroundColor = ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)
        borderColor = if (includeBorder)
            ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
        else
            ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        return this
    }

    @JvmOverloads
    fun setWhiteColorLightBorder(includeBorder: Boolean = false): ContainerModel {
        backgroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        borderColor = if (includeBorder)
            ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        else
            ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        return this
    }

    @JvmOverloads
    fun setWhiteColor(includeBorder: Boolean = false): ContainerModel {
        backgroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        borderColor = if (includeBorder)
            ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
        else
            ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        return this
    }

    fun setDarkColor(): ContainerModel {
        backgroundColor = ifDarkLight(MNColor.white_alpha10, MNColor.semantic_placeholder)
        borderColor = ifDarkLight(MNColor.white_alpha10, MNColor.semantic_placeholder)
        return this
    }

    fun setDangerColor(): ContainerModel {
        // The background is built with fromComposite from a translucent white and color_17. The
        // border uses color_17 directly.
        backgroundColor = MNColor.fromComposite(
            ifDarkLight(MNColor.white_alpha80, MNColor.semantic_placeholder),
            ifDarkLight(MNColor.color_17, MNColor.semantic_placeholder)
        )
        borderColor = ifDarkLight(MNColor.color_17, MNColor.semantic_placeholder)
        return this
    }

    fun setWarningColor(): ContainerModel {
        backgroundColor = MNColor.fromComposite(
            ifDarkLight(MNColor.white_alpha80, MNColor.semantic_placeholder),
            ifDarkLight(MNColor.color_12, MNColor.semantic_placeholder)
        )
        borderColor = ifDarkLight(MNColor.color_12, MNColor.semantic_placeholder)
        return this
    }

    @JvmOverloads
    fun setTransparentColor(includeBorder: Boolean = false): ContainerModel {
        // Both colors are black_alpha0 unless includeBorder is true, in which case the border
        // takes the grey_6 choice.
        backgroundColor = MNColor.black_alpha0
        borderColor = if (includeBorder)
            ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
        else
            MNColor.black_alpha0
        return this
    }

    fun setLightColor(includeBorder: Boolean): ContainerModel {
        backgroundColor = ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)
        borderColor = if (includeBorder)
            ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
        else
            ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)
        return this
    }

    /**
     * The argument is a raw dimension, converted with fromDimension, while setFixedHeightRes takes
     * a resource id. Example: calling setMinimumHeight(100) and then setFixedHeight(200) leaves
     * minimumHeight null, fixedHeight at 200 and matchParentHeight false.
     */
    fun setFixedHeight(@Dimension fixedHeight: Int): ContainerModel {
        this.fixedHeight = MNDimen.fromDimension(fixedHeight)
        clearMinimumHeight()
        matchParentHeight = false

        return this
    }

    fun setFixedHeightRes(@DimenRes fixedHeight: Int): ContainerModel {
        this.fixedHeight = MNDimen.fromDimensionRes(fixedHeight)
        clearMinimumHeight()
        matchParentHeight = false

        return this
    }

    /**
     * Passing false only turns match-parent off. Any fixed or minimum height already set stays as
     * it is.
     */
    fun setMatchParentHeight(match: Boolean): ContainerModel {
        matchParentHeight = match
        if (match) {
            clearFixedHeight()
            clearMinimumHeight()
        }

        return this
    }

    /**
     * This mirrors setFixedHeight: it sets the minimum height and clears the fixed height and
     * match-parent height, so the last height setter called decides the mode.
     */
    fun setMinimumHeight(@Dimension minimumHeight: Int): ContainerModel {
        this.minimumHeight = MNDimen.fromDimension(minimumHeight)
        matchParentHeight = false
        clearFixedHeight()

        return this
    }

    fun setMinimumHeightRes(@DimenRes minimumHeight: Int): ContainerModel {
        this.minimumHeight = MNDimen.fromDimensionRes(minimumHeight)
        matchParentHeight = false
        clearFixedHeight()

        return this
    }

    fun setIconOverlay(@DrawableRes resId: Int, size: Int = 40): ContainerModel {
        iconResId = resId
        iconSize = size
        return this
    }

    fun clearMinimumHeight(): ContainerModel {
        minimumHeight = null
        return this
    }

    fun setColorFromSpace(space: OwnableSpace): ContainerModel {
        backgroundColor = space.theme.buttonColor
        return this
    }

    fun setColorFromThemeHeader(themeData: ThemeData): ContainerModel {
        backgroundColor = themeData.headerColor
        // Assigned after the background so the border copies the header color just set.
        borderColor = backgroundColor
        return this
    }

    fun setColorFromPoll(pollCardModel: PollCard): ContainerModel {
        backgroundColor = pollCardModel.backgroundColor
        borderColor = pollCardModel.backgroundColor
        return this
    }

    /**
     * @param backgroundImageBlur Should be a value between 0.0 and 1.0
     */
    fun setBackgroundImageBlur(@FloatRange(from = 0.0, to = 1.0) backgroundImageBlur: Float): ContainerModel {
        // The FloatRange annotation is only a declared contract, and the value is stored exactly
        // as given.
        this.backgroundImageBlur = backgroundImageBlur
        return this
    }

    fun setBorderWidth(@DimenRes width: Int): ContainerModel {
        // This stores the resource id itself, which later code must resolve to a size.
        borderWidth = width
        return this
    }

    fun setBorderColorFromSpace(space: OwnableSpace): ContainerModel {
        borderColor = space.theme.buttonColor
        return this
    }

    fun setCornerRadius(@DimenRes cornersRadius: Int) {
        // This returns Unit, unlike the other setters, so it cannot be chained.
        this.cornersRadius = cornersRadius
    }
}
