/*
 * Renders an attribution row from an AttributionModel: a title, subtitle and tag, up to three
 * avatar images, a badge and a more-menu button, styled by the model's style. onInitializeLayout
 * wires taps back to the model's listeners, onPopulateView fills text, images and visibility from
 * the model, and onRenderLayout applies the style's text appearances, tints, margins and avatar
 * size. The avatar size is looked up from the style in two places, once for the image crop and
 * once for the view dimensions. Border width comes from onPopulateView and depends on the follow
 * state, while border color and overlay come from onRenderLayout.
 */
package com.syrino.android.features.content.shared

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setAllMargins
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.AsyncCircularImageView

/**
 * Holds no state of its own beyond the binding; every step reads the model, its style and the
 * current user afresh.
 */
class AttributionComponent(model: AttributionModel) :
    BaseComponent<AttributionComponent, AttributionModel>(model)
{
    /**
     * View binding over rootView, made by the AutoComponentViewBinding delegate; every view below
     * is reached through it, so it relies on rootView already existing.
     */
    val binding by AutoComponentViewBinding(this) { ComponentAttributionBinding.bind(rootView) }

    // Picks the avatar size for the current style and builds a cropped image path for it
    private fun getAdjustedImageUrl(imageUrl: String?): String {
        // Must agree with the size chosen in onRenderLayout so the cropped image matches the view.
        // Every detail style uses the 60dp detail size, as onRenderLayout does.
        val imageSize = when (model.style) {
            // Example: DETAIL_DARK resolves pixel_60dp for both the crop width and the crop
            // height.
            AttributionModel.Style.DETAIL_LIGHT,
            AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS,
            AttributionModel.Style.DETAIL_THEME,
            AttributionModel.Style.DETAIL_DARK -> detailImageSize
            // FEED_* and COMMENT_* styles fall to the else branch and request the defaultImageSize
            // crop.
            AttributionModel.Style.MEMBER_LIST -> memberListImageSize
            else -> defaultImageSize
        }

        // Width and height are the same resolved dimension and the image is cropped to fill it; a
        // null imageUrl is passed through unchanged.
        return ImgUtil.generateImagePath(
            imageUrl,
            resolveDimen(imageSize),
            resolveDimen(imageSize),
            ImageScale.CROP
        )
    }

    // Shows a border around the avatar only when the current user follows the member
    private fun toggleImageBorder(view: AsyncCircularImageView) {
        // A followed member gets the pixel_2dp borderWidth resource, otherwise a width of 0
        // removes the border; color and overlay are set separately in onRenderLayout.
        view.setBorderWidth(if (User.current().hasFollowedMember(model.memberObject)) {
            resolveDimen(borderWidth)
        } else {
            0
        })
    }

    /**
     * Picks the avatar border color by style group: the light and dark groups choose a fixed color
     * through ifDarkLight, and the theme styles use the theme's button text color at half
     * transparency. The when has no else branch, so a new style must be added here for this to
     * compile.
     */
    @ColorInt
    fun resolveBorderColor(): Int =
        when (model.style) {
            // Light-background styles choose between grey_5 and semantic_placeholder through
            // ifDarkLight.
            AttributionModel.Style.FEED_LIGHT,
            AttributionModel.Style.DETAIL_LIGHT,
            AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS,
            AttributionModel.Style.COMMENT_LIGHT -> {
                resolveColor(
                    ifDarkLight(
                        R.color.grey_5,
                        R.color.semantic_placeholder
                    )
                )
            }
            // MEMBER_LIST is grouped with the dark styles for its border color.
            AttributionModel.Style.FEED_DARK,
            AttributionModel.Style.DETAIL_DARK,
            AttributionModel.Style.COMMENT_DARK,
            AttributionModel.Style.MEMBER_LIST -> {
                resolveColor(
                    ifDarkLight(
                        R.color.white_alpha60,
                        R.color.semantic_placeholder
                    )
                )
            }
            AttributionModel.Style.FEED_THEME,
            AttributionModel.Style.DETAIL_THEME,
            AttributionModel.Style.COMMENT_THEME -> themeContext.textOnButtonColor.toHalfTransparent().get(this)
        }

    override fun getLayoutResource(): Int = R.layout.component_attribution

    /**
     * Each listener is a lambda that reads the model when tapped, so it uses whatever listener the
     * model holds at that moment; a null listener makes the tap do nothing.
     */
    override fun onInitializeLayout(view: View) {
        binding.subtitleTextview.setOnClickListener { model.subtitleClickListener?.invoke(model) }

        // When the model has its own avatar and title listener, the root view's click listener is
        // detached, leaving taps to the image container and title listeners set below.
        if (model.hasAvatarAndTitleClickListener()) {
            detachRootViewClickListener()
        }

        // One listener is shared by the image container and the title, so both report the same tap
        // with the model.
        val onAttributionClick = View.OnClickListener { model.avatarAndTitleClickListener?.invoke(model) }

        binding.imageContainer.setOnClickListener(onAttributionClick)
        binding.titleTextview.setOnClickListener(onAttributionClick)
        // The button tap goes to a method on the model rather than to a listener field.
        binding.moreMenuButton.setOnClickListener { model.signalMoreMenuButtonClick() }
    }

    /**
     * Each view's visibility follows one of the model's has-checks. The blocks run with the view
     * as receiver, which is why setText, load and elevation need no qualifier and
     * toggleImageBorder receives this.
     */
    override fun onPopulateView() {
        binding.titleTextview.toggleVisibilityWithAction(model.hasTitleText(), {
            setText(model.titleText)
        })

        binding.subtitleTextview.toggleVisibilityWithAction(model.hasSubTitleText(), {
            setText(model.subTitleText)
        })

        binding.tagTextview.toggleVisibilityWithAction(model.hasTagText(), {
            setText(model.tagText)
        })

        // All three avatars go through the same steps: a crop URL for the style, a pixel_1dp
        // elevation and a border width based on follow state.
        binding.image.toggleVisibilityWithAction(model.hasImage(), {
            load(getAdjustedImageUrl(model.imageUrl))
            elevation = resolveDimen(R.dimen.pixel_1dp).toFloat()
            // The border width depends on whether the current user follows model.memberObject, so
            // it is worked out again each time the view is populated.
            toggleImageBorder(this)
        })

        binding.secondImage.toggleVisibilityWithAction(model.hasSecondImage(), {
            load(getAdjustedImageUrl(model.secondImageUrl))
            elevation = resolveDimen(R.dimen.pixel_1dp).toFloat()
            toggleImageBorder(this)
        })

        binding.thirdImage.toggleVisibilityWithAction(model.hasThirdImage(), {
            load(getAdjustedImageUrl(model.thirdImageUrl))
            elevation = resolveDimen(R.dimen.pixel_1dp).toFloat()
            toggleImageBorder(this)
        })

        binding.badgeView.toggleVisibilityWithAction(model.hasBadge, {
            setBadgeModel(model.badge)
        })

        // Visible only when shouldShowMoreMenuButton is set; its tap was routed to the model in
        // onInitializeLayout.
        binding.moreMenuButton.visible(model.shouldShowMoreMenuButton)
    }

    /**
     * Every branch sets the title and subtitle text appearance and the more-menu tint. Most
     * branches also set the root margins and the avatar size resource, which is applied to the
     * images at the end.
     */
    override fun onRenderLayout() {
        // pixel_10dp is used as the top margin of the feed styles and pixel_20dp as the side
        // margins; the detail styles use pixel_20dp for the top margin as well.
        val paddingFortyPixels = resolveDimen(R.dimen.pixel_10dp)
        val paddingSixtyPixels = resolveDimen(R.dimen.pixel_20dp)

        // Starts at feedImageSize, and only the COMMENT_* branches leave it unchanged, so comment
        // avatars are sized to pixel_40dp.
        var imageSize = feedImageSize
        val detailImageSize = detailImageSize

        // Only the feed, detail and member-list branches write margins; comment styles keep
        // whatever margins the root view already has.
        when (model.style) {
            // Feed Avatar Light Style
            AttributionModel.Style.FEED_LIGHT -> {
                binding.titleTextview.setTextAppearance(R.style.TextStyle3_Grey1_Bold)
                binding.subtitleTextview.setTextAppearance(R.style.TextStyle5_Grey3_Regular)

                ColorPainter.paintColor(
                    binding.moreMenuButton,
                    ifDarkLight(
                        MNColor.grey_2,
                        MNColor.semantic_placeholder
                    )
                )

                rootView.setMargins(
                    paddingSixtyPixels,
                    paddingFortyPixels,
                    paddingSixtyPixels,
                    0
                )

                imageSize = defaultImageSize
            }
            // Feed Avatar Dark Style
            AttributionModel.Style.FEED_DARK -> {
                binding.titleTextview.setTextAppearance(R.style.TextStyle3_White_Bold)
                binding.subtitleTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)

                ColorPainter.paintColor(
                    binding.moreMenuButton,
                    ifDarkLight(
                        MNColor.white,
                        MNColor.semantic_placeholder
                    )
                )

                rootView.setMargins(
                    paddingSixtyPixels,
                    paddingFortyPixels,
                    paddingSixtyPixels,
                    0
                )

                imageSize = defaultImageSize
            }
            // Feed Theme Style
            AttributionModel.Style.FEED_THEME -> {
                // The theme styles set the text appearance first and then override its color with
                // the theme's button text color; reversing the order would let the appearance's
                // color win.
                binding.apply {
                    titleTextview.apply {
                        setTextAppearance(R.style.TextStyle3_White_Bold)
                        setTextColor(themeContext.textOnButtonColor)
                    }

                    subtitleTextview.apply {
                        setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
                        setTextColor(themeContext.textOnButtonColor.toHalfTransparent())
                    }

                    ColorPainter.paintColor(
                        binding.moreMenuButton,
                        ifDarkLight(
                            MNColor.white,
                            MNColor.semantic_placeholder
                        )
                    )

                    rootView.setMargins(
                        paddingSixtyPixels,
                        paddingFortyPixels,
                        paddingSixtyPixels,
                        0
                    )
                }

                imageSize = defaultImageSize
            }
            // Detail Avatar Light & Light No Margins Style
            AttributionModel.Style.DETAIL_LIGHT,
            AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS -> {
                binding.titleTextview.setTextAppearance(R.style.TextStyle2_Grey1_Bold)
                binding.subtitleTextview.setTextAppearance(R.style.TextStyle5_Grey3_Regular)

                ColorPainter.paintColor(
                    binding.moreMenuButton,
                    ifDarkLight(
                        MNColor.grey_2,
                        MNColor.semantic_placeholder
                    )
                )

                // Both detail-light styles share this branch, and only their margins differ.
                if (model.style == AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS) {
                    // Removes every margin, so the row sits flush with its parent.
                    rootView.setAllMargins(0)
                } else {
                    rootView.setMargins(
                        paddingSixtyPixels,
                        paddingSixtyPixels,
                        paddingSixtyPixels,
                        0
                    )
                }

                imageSize = detailImageSize
            }
            // Detail Avatar Dark Style
            AttributionModel.Style.DETAIL_DARK -> {
                binding.titleTextview.setTextAppearance(R.style.TextStyle3_White_Bold)
                binding.subtitleTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)

                ColorPainter.paintColor(
                    binding.moreMenuButton,
                    ifDarkLight(
                        MNColor.white,
                        MNColor.semantic_placeholder
                    )
                )

                rootView.setMargins(
                    paddingSixtyPixels,
                    paddingSixtyPixels,
                    paddingSixtyPixels,
                    0
                )

                imageSize = detailImageSize
            }
            // Detail Avatar Theme Style
            AttributionModel.Style.DETAIL_THEME -> {
                binding.apply {
                    titleTextview.apply {
                        setTextAppearance(R.style.TextStyle3_White_Bold)
                        setTextColor(themeContext.textOnButtonColor)
                    }

                    subtitleTextview.apply {
                        setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
                        setTextColor(themeContext.textOnButtonColor.toHalfTransparent())
                    }

                    ColorPainter.paintColor(
                        binding.moreMenuButton,
                        ifDarkLight(
                            MNColor.white,
                            MNColor.semantic_placeholder
                        )
                    )

                    rootView.setMargins(
                        paddingSixtyPixels,
                        paddingSixtyPixels,
                        paddingSixtyPixels,
                        0
                    )
                }

                imageSize = detailImageSize
            }
            // Comment Avatar Light Style
            AttributionModel.Style.COMMENT_LIGHT -> {
                binding.titleTextview.setTextAppearance(R.style.TextStyle3_Grey1_Bold)
                binding.subtitleTextview.setTextAppearance(R.style.TextStyle5_Grey3_Regular)

                ColorPainter.paintColor(
                    binding.moreMenuButton,
                    ifDarkLight(
                        MNColor.grey_2,
                        MNColor.semantic_placeholder
                    )
                )
            }
            // Comment Avatar Dark Style
            AttributionModel.Style.COMMENT_DARK -> {
                binding.titleTextview.setTextAppearance(R.style.TextStyle3_White_Bold)
                binding.subtitleTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)

                ColorPainter.paintColor(
                    binding.moreMenuButton,
                    ifDarkLight(
                        MNColor.white,
                        MNColor.semantic_placeholder
                    )
                )
            }
            // Comment Avatar Theme Style
            AttributionModel.Style.COMMENT_THEME -> {
                binding.apply {
                    titleTextview.apply {
                        setTextAppearance(R.style.TextStyle3_White_Bold)
                        setTextColor(themeContext.textOnButtonColor)
                    }

                    subtitleTextview.apply {
                        setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
                        setTextColor(themeContext.textOnButtonColor.toHalfTransparent())
                    }

                    ColorPainter.paintColor(
                        binding.moreMenuButton,
                        ifDarkLight(
                            MNColor.white,
                            MNColor.semantic_placeholder
                        )
                    )
                }
            }
            // Member List Avatar Style
            AttributionModel.Style.MEMBER_LIST -> {
                // Member-list styling uses an all-caps medium subtitle, and this is the only style
                // that sets a non-zero bottom margin.
                binding.titleTextview.setTextAppearance(R.style.TextStyle3_Black_Bold)
                binding.subtitleTextview.setTextAppearance(R.style.TextStyle5_Grey3_Medium_AllCaps)

                ColorPainter.paintColor(
                    binding.moreMenuButton,
                    ifDarkLight(
                        MNColor.grey_2,
                        MNColor.semantic_placeholder
                    )
                )

                // Resolves the same pixel_10dp resource as paddingFortyPixels above; it is used
                // for both the top and bottom margins.
                val paddingFourtyPixels = resolveDimen(R.dimen.pixel_10dp)

                rootView.setMargins(
                    paddingSixtyPixels,
                    paddingFourtyPixels,
                    paddingSixtyPixels,
                    paddingFourtyPixels
                )

                imageSize = memberListImageSize
            }
        }

        // Size, overlay and border color are set only for images the model has, so hidden images
        // keep whatever settings they had before.
        if (model.hasImage()) {
            binding.image.apply {
                // Width and height both take the style's size resource; for example, MEMBER_LIST
                // gives square pixel_64dp avatars.
                updateDimensionsRes(imageSize, imageSize)
                isBorderOverlay = true
                // This sets the color only; the width set in onPopulateView decides whether a
                // border shows at all.
                borderColor = resolveBorderColor()
            }
        }

        if (model.hasSecondImage()) {
            binding.secondImage.apply {
                updateDimensionsRes(imageSize, imageSize)
                isBorderOverlay = true
                borderColor = resolveBorderColor()
            }
        }

        if (model.hasThirdImage()) {
            binding.thirdImage.apply {
                updateDimensionsRes(imageSize, imageSize)
                isBorderOverlay = true
                borderColor = resolveBorderColor()
            }
        }
    }

    /**
     * These are dimension resource IDs, not pixel values; they are resolved through resolveDimen
     * or updateDimensionsRes where they are used.
     */
    companion object {
        @JvmField @DimenRes val defaultImageSize: Int = R.dimen.pixel_50dp
        @JvmField @DimenRes val detailImageSize: Int = R.dimen.pixel_60dp
        @JvmField @DimenRes val feedImageSize: Int = R.dimen.pixel_40dp
        @JvmField @DimenRes val memberListImageSize: Int = R.dimen.pixel_64dp
        /**
         * Applied as the border width only to the avatars of members the current user follows.
         */
        @JvmField @DimenRes val borderWidth: Int = R.dimen.pixel_2dp
    }
}
