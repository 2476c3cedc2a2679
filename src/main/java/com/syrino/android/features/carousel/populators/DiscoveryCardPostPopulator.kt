/*
 * Fills one post card in the discovery carousel from a Post. populate first sets the bottom area
 * and click handling through base-class methods. It then puts the holder's views back to a plain
 * text card, undoing visibility, margins, layout rules, filters and colors that an earlier call on
 * the same holder may have changed. Next it picks one layout: embedded link, cropped main image,
 * or uncropped main image. Last it loads the text, creator name, avatar and the chosen image or
 * link data, in the same link-before-image order as the layout step.
 */
package com.syrino.android.features.carousel.populators

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.removeRelativeLayoutRule
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsHeightRes
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter.PostViewHolder
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.fragments.MBFragment
import runnables.ExpandedCardIcon

class DiscoveryCardPostPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: PostViewHolder,
) : DiscoveryCardBasePopulator<PostViewHolder>(adapter, fragment, holder) {
    /**
     * Width of every requested main image, and also its height when the image is not cropped.
     */
    @DimenRes
    val cardSizeRes = R.dimen.discovery_card_size
    /**
     * Used both as the view height of a cropped main image and as the height requested for that
     * image, so the loaded bitmap fits the view.
     */
    @DimenRes
    val headerImageHeightRes = R.dimen.component_dynamic_header_image_height

    fun populate(post: Post) {
        populateBottom(post)
        setClickHandler(post, mHolder.postLayout, mHolder.postTextView)
        mHolder.run {
            // Both are hidden by default, and only the matching branch below shows one again, so
            // an earlier link or image cannot stay visible.
            postLinkLayout.gone()
            postMainImageView.gone()
            postNameTextView.setTextColorRes(
                ifDarkLight(
                    R.color.grey_3,
                    R.color.semantic_placeholder
                )
            )
            postAvatarImageView.borderColor = itemView.resolveColor(
                ifDarkLight(
                    R.color.grey_4,
                    R.color.semantic_placeholder
                )
            )
            postTextView.setTextColorRes(ifDarkLight(R.color.grey_3, R.color.semantic_placeholder))
            // Five lines is the text-only default; the link branch lowers it to 1 and the
            // cropped-image branch to 3.
            postTextView.maxLines = 5
            postTextView.setMarginsRes(
                R.dimen.pixel_10dp,
                R.dimen.pixel_12dp,
                R.dimen.pixel_10dp,
                R.dimen.discovery_card_bottom_margin
            )
            // By default the text sits under the avatar. The cropped-image branch reverses this
            // and pins the text to the bottom, so both rules are reset here each time.
            postTextView.removeRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            postTextView.addRelativeLayoutRule(RelativeLayout.BELOW, R.id.post_avatar_image)
            postMainImageView.setMargins(0, 0, 0, 0)
            postMainImageView.clearColorFilter()
            // All three position rules are cleared because the cropped-image branch adds BELOW
            // plus either ABOVE or ALIGN_PARENT_BOTTOM. Without this, rules from an earlier post
            // would add up.
            postMainImageView.removeRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            postMainImageView.removeRelativeLayoutRule(RelativeLayout.BELOW)
            postMainImageView.removeRelativeLayoutRule(RelativeLayout.ABOVE)
            postMainImageView.maxHeight = 0
            // Default 1dp border; the uncropped-image branch repaints it at 0dp.
            ColorPainter.paintBackgroundStroke(
                postLayout,
                R.dimen.pixel_1dp,
                ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)
            )
            when {
                // The link case is checked first, so a post with both a link and a main image
                // shows only the link.
                post.hasEmbeddedLink() -> {
                    postLinkLayout.visible()
                    postTextView.run {
                        maxLines = 1
                        setMargins(top = 0, bottom = 0)
                    }
                }
                else -> {
                    // With neither a link nor a main image, the text-only defaults set above stay
                    // in place.
                    if (post.hasMainImageUrl()) {
                        postMainImageView.visible()
                        if (post.isMainImageCropped()) {
                            postMainImageView.setLayoutParamsHeightRes(headerImageHeightRes)
                            // The bottom margin makes room for the bottom area only when there is
                            // no text. With text it is just 4dp; without text it is 4dp plus
                            // discovery_card_bottom_height, because the image then reaches the
                            // parent bottom.
                            postMainImageView.setMargins(
                                itemView.resolveDimen(R.dimen.pixel_8dp),
                                itemView.resolveDimen(R.dimen.pixel_4dp),
                                itemView.resolveDimen(R.dimen.pixel_8dp),
                                itemView.resolveDimen(R.dimen.pixel_4dp) +
                                    (if (post.hasText()) 0 else itemView.resolveDimen(R.dimen.discovery_card_bottom_height))
                            )
                            postMainImageView.addRelativeLayoutRule(
                                RelativeLayout.BELOW,
                                R.id.post_avatar_image
                            )
                            // With text, the image sits between the avatar and the text; without
                            // text, it is pinned to the card bottom.
                            when {
                                post.hasText() -> postMainImageView.addRelativeLayoutRule(
                                    RelativeLayout.ABOVE,
                                    R.id.post_text_view
                                )
                                else -> postMainImageView.addRelativeLayoutRule(
                                    RelativeLayout.ALIGN_PARENT_BOTTOM
                                )
                            }
                            postTextView.maxLines = 3
                            postTextView.setMargins(top = 0)
                            postTextView.setLayoutParamsHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            // Drops the BELOW rule added in the reset above, so the text is
                            // anchored only to the bottom under the image and does not also point
                            // at the avatar.
                            postTextView.removeRelativeLayoutRule(RelativeLayout.BELOW)
                            postTextView.addRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        } else {
                            // Uncropped case: the image fills the whole card height, the border is
                            // removed, and a color filter is laid over the image. The text, name
                            // and avatar-border colors are then switched to values meant for
                            // drawing over that image.
                            ColorPainter.paintBackgroundStroke(
                                postLayout,
                                R.dimen.pixel_0dp,
                                ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)
                            )
                            postMainImageView.setColorFilter(
                                itemView.resolveColor(
                                    ifDarkLight(
                                        R.color.black_alpha50,
                                        R.color.semantic_placeholder
                                    )
                                )
                            )
                            postMainImageView.setLayoutParamsHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                            postTextView.setTextColorRes(
                                ifDarkLight(
                                    R.color.grey_7,
                                    R.color.semantic_placeholder
                                )
                            )
                            postNameTextView.setTextColorRes(
                                ifDarkLight(
                                    R.color.white_alpha80,
                                    R.color.semantic_placeholder
                                )
                            )
                            postAvatarImageView.borderColor = itemView.resolveColor(
                                ifDarkLight(
                                    R.color.white_alpha60,
                                    R.color.semantic_placeholder
                                )
                            )
                        }
                        postMainImageView.mutateBackground(true)
                    }
                }
            }
            // Runs after the layout branches, so its visibility call decides whether the text
            // shows at all.
            populateText(post)

            postNameTextView.text = post.creatorName
            // The signed-in user's own posts take the avatar from User.current(), not the URL
            // stored on the post.
            when (post.postData.creator.id) {
                User.current().id -> postAvatarImageView.load(User.current().avatarUrl)
                else -> postAvatarImageView.load(post.creatorAvatarUrl)
            }
            postAvatarImageView.run {
                isBorderOverlay = true
                // A 2dp border marks a followed creator; width 0 hides the border.
                borderWidth =
                    if (post.isUserFollowingCreator()) this.resolveDimen(R.dimen.pixel_2dp).toInt() else 0
            }

            if (post.hasEmbeddedLink()) {
                val embeddedLink: EmbeddedLinkData = post.embeddedLink
                postLinkTextView.text = embeddedLink.title
                postLinkImageView.load(embeddedLink.imageUrl)
                postLinkImageView.mutateBackground(true)
                postLinkIconImageView.load(embeddedLink.faviconUrl)
                postLinkSourceTextView.text = embeddedLink.providerName
                ColorPainter.paintBackgroundStroke(
                    postLinkLayout,
                    R.dimen.pixel_1dp,
                    ifDarkLight(R.color.grey_5, R.color.semantic_placeholder)
                )
            } else if (post.hasMainImageUrl()) {
                // Cropped images are requested at cardSize × header height with CROP scaling;
                // uncropped images are requested as a cardSize square.
                val cardSize = itemView.resolveDimen(cardSizeRes)
                if (post.isMainImageCropped()) {
                    val headerHeight = itemView.resolveDimen(headerImageHeightRes)
                    postMainImageView.load(
                        ImgUtil.generateImagePath(post.postData.mainImageUrl, cardSize, headerHeight, ImageScale.CROP)
                    )
                } else {
                    postMainImageView.load(
                        ImgUtil.generateImagePath(post.postData.mainImageUrl, cardSize, cardSize)
                    )
                }
            }
        }
    }

    /**
     * The text is set even when the view is hidden. ExpandedCardIcon is queued with View.post, so
     * it runs after the pending layout has applied the maxLines chosen above.
     */
    private fun PostViewHolder.populateText(post: Post) {
        postTextView.visible(post.hasText())
        postTextView.setTextAsHtml(post.getText())
        postTextView.post(ExpandedCardIcon(3, post, this))
    }
}
