/*
 * Fills an article card holder from a Post and picks one of two layouts by whether the post has a
 * main image. The shared steps run first: the base populator's bottom section and click targets, a
 * one-pixel grey stroke, then the title, creator name and avatar. With an image, the image and
 * dark overlay are shown, the description is removed, and the title sits under the image with
 * three lines. Without one, both views are removed, the description shows stripped text, and the
 * title sits under the name with four lines.
 */
package com.syrino.android.features.carousel.populators

import android.widget.RelativeLayout
import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ViewHelper

class DiscoveryCardArticlePopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment?,
    holder: DiscoveryCardAdapter.ArticleViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.ArticleViewHolder>(
    adapter,
    fragment,
    holder
) {

    fun populate(post: Post) {
        val context = mHolder.itemView.context

        populateBottom(post)
        setClickHandler(
            post,
            mHolder.articleLayout,
            mHolder.articleTextView
        )
        ColorPainter.paintBackgroundStroke(
            mHolder.articleLayout, R.dimen.pixel_1dp, R.color.grey_7
        )

        mHolder.articleTextView.text = HtmlUtil.unescapeHtml(post.postData.title)
        mHolder.articleNameTextView.text = post.postData.creator.fullName
        mHolder.articleAvatarImageView.load(post.postData.creator.avatarUrl)
        mHolder.articleAvatarImageView.setBorderOverlay(true)
        // A followed creator gets a 2dp avatar border. Otherwise the width is set back to zero,
        // since the holder may still carry a border from an earlier post.
        if (User.current().hasFollowedMember(post.postData.creator)) {
            mHolder.articleAvatarImageView.borderWidth = resolveDimen(
                context, R.dimen.pixel_2dp
            )
        } else {
            mHolder.articleAvatarImageView.borderWidth = 0
        }

        // We have an image
        if (post.postData.mainImageUrl.isNotEmpty()) {
            ViewHelper.showViews(
                mHolder.articleImageView,
                mHolder.articleDarkView
            )
            // Asks for a path sized to the card width and header image height with crop scaling.
            mHolder.articleImageView.load(
                ImgUtil.generateImagePath(
                    post.postData.mainImageUrl,
                    resolveDimen(context, R.dimen.discovery_card_size),
                    resolveDimen(context, R.dimen.discovery_card_header_image_height),
                    ImageScale.CROP
                )
            )
            mHolder.articleImageView.mutateBackground(true)
            // The first two radii get 6dp and the last two get zero.
            mHolder.articleImageView.setCornerRadius(
                resolveDimen(
                    context, R.dimen.pixel_6dp
                ).toFloat(), resolveDimen(context, R.dimen.pixel_6dp).toFloat(), 0f, 0f
            )
            ColorPainter.paintBackground(
                mHolder.articleDarkView, ifDarkLight(
                    R.color.black_alpha20, R.color.semantic_placeholder
                )
            )
            mHolder.articleNameTextView.setTextColorRes(
                ifDarkLight(
                    R.color.white_alpha80, R.color.semantic_placeholder
                )
            )

            //Adjust the margins to sit below the image
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                resolveDimen(context, R.dimen.pixel_10dp),
                resolveDimen(context, R.dimen.pixel_5dp),
                resolveDimen(context, R.dimen.pixel_10dp),
                0
            )
            // The title is placed below the image view by id, so a 5dp top margin separates it
            // from the image.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.article_image_view)

            //Remove the description text completely
            ViewHelper.removeViews(
                mHolder.articleDescriptionTextView
            )
            mHolder.articleTextView.maxLines = 3
            // New params replace the title's old ones entirely, so margins and the BELOW rule from
            // the other branch don't remain.
            mHolder.articleTextView.layoutParams = layoutParams

            //Update elements to fit
            mHolder.articleAvatarImageView.setBorderColor(
                resolveColor(
                    mHolder.itemView,
                    ifDarkLight(
                        R.color.white_alpha60, R.color.semantic_placeholder
                    )
                )
            )

            //No image so use regular colors and layout
        } else {

            //Hide/Remove Image and Dark Views
            ViewHelper.removeViews(
                mHolder.articleImageView,
                mHolder.articleDarkView
            )

            //Adjust the colors and margins when there is no image
            mHolder.articleNameTextView.setTextColorRes(
                ifDarkLight(
                    R.color.grey_3, R.color.semantic_placeholder
                )
            )
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                resolveDimen(context, R.dimen.pixel_10dp),
                resolveDimen(context, R.dimen.pixel_15dp),
                resolveDimen(context, R.dimen.pixel_10dp),
                0
            )
            // With no image, the title is placed below the creator's name with a 15dp top margin
            // instead of 5dp.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.article_name_text_view)
            ViewHelper.showViews(
                mHolder.articleDescriptionTextView
            )
            // The description uses stripHtml, while the title above goes through unescapeHtml.
            mHolder.articleDescriptionTextView.text =
                HtmlUtil.stripHtml(post.postData.simpleText)
            mHolder.articleTextView.maxLines = 4
            mHolder.articleTextView.layoutParams = layoutParams

            //Update elements to fit
            mHolder.articleAvatarImageView.setBorderColor(
                resolveColor(
                    mHolder.itemView,
                    ifDarkLight(
                        R.color.grey_5, R.color.semantic_placeholder
                    )
                )
            )
        }
    }

    companion object
}
