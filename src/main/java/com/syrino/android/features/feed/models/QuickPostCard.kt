/*
 * Wraps a quick post from the feed for display. It labels question posts separately and exposes
 * the post's embedded link and file attachments. It also decides how the main image is shown. If
 * the image's aspect ratio falls within AppConfig's cropping range, it is drawn inline, cropped to
 * the screen width minus the side margins. Any other main image becomes a background, which also
 * switches contrastStyle to 1.
 */
package com.syrino.android.features.feed.models

import android.content.Context
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.between
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.models.utils.images.ImgUtil

class QuickPostCard(feedData: FeedData) : PostCard(feedData) {

    override val contrastStyle: Int
        get() = if (hasBackgroundImage) 1 else super.contrastStyle

    override val canCurrentUserEdit: Boolean
        get() = isHostOrModeratorOrCreator()

    override val postTypeFriendly: MNString
        get() = if (post.isQuestion()) {
            MNString.fromStringRes(R.string.question)
        }
        else {
            super.postTypeFriendly
        }

    override val postTypePluralFriendly: MNString
        get() = if (post.isQuestion()) {
            MNString.fromStringRes(R.string.questions)
        } else {
            super.postTypePluralFriendly
        }

    /**
     * Falls back to Tag.empty() instead of null when no tag has type "Question".
     */
    val questionTag: Tag
        get() = tags.firstOrNull { it.type == "Question" } ?: Tag.empty()


    val embeddedLink: EmbeddedLinkData
        get() = post.embeddedLink

    val files: List<AssetData>
        get() = post.files

    /**
     * Returns a blank AssetData when there are no files, so first() is never called on an empty
     * list.
     */
    val firstFileAttachment: AssetData
        get() = when {
            hasFileAttachment -> files.first()
            else -> AssetData()
        }

    val hasEmbeddedLink: Boolean
        get() = embeddedLink.isNotEmpty()

    fun isQuestion() = post.isQuestion()

    val hasFileAttachment: Boolean
        get() = files.isNotEmpty()

    /**
     * The range check uses the between extension with AppConfig's minimum and maximum cropping
     * ratios.
     */
    val hasCroppedImage: Boolean
        get() = hasMainImage() && post.mainImageAspectRatio.between(
            AppConfig.getMinimumImageCroppingAspectRatio(), AppConfig.getMaximumImageCroppingAspectRatio()
        )

    /**
     * Width is the screen width minus twice the margin. For example, a 1080 screen with a margin
     * that resolves to 60 gives 960. The URL's height comes from getCroppedImageHeight. The result
     * is an empty string when the image is not cropped.
     */
    fun getCroppedImageUrl(context: Context): String =
        if (hasCroppedImage) ImgUtil.generateImagePath(
            post.mainImageUrl,
            Config.screenWidth - context.resolveDimen(CROPPED_IMAGE_SIDE_MARGINS_RES).times(2),
            getCroppedImageHeight(context),
            ImageScale.CROP
        ) else String.empty()

    /**
     * Uses the same width formula as getCroppedImageUrl, so the requested image and the laid-out
     * height stay consistent.
     */
    fun getCroppedImageHeight(context: Context): Int {
        val width = Config.screenWidth - context.resolveDimen(CROPPED_IMAGE_SIDE_MARGINS_RES)
            .times(2)
        val aspectRatio = post.mainImageAspectRatio
        return Config.getHeightFromRatio(width, aspectRatio)
    }

    /**
     * A main image goes either inline or behind the content, never both, because this negates
     * hasCroppedImage.
     */
    val hasBackgroundImage: Boolean
        get() = hasMainImage() && !hasCroppedImage

    /**
     * Requests a fixed 2048 by 2048 crop whatever the screen size, or an empty string when there
     * is no main image.
     */
    val largeScaleImageUrl: String
        get() = if (hasMainImage()) ImgUtil.generateImagePath(post.mainImageUrl, 2048, 2048, ImageScale.CROP) else String.empty()

    companion object {
        @DimenRes
        const val CROPPED_IMAGE_SIDE_MARGINS_RES = R.dimen.pixel_20dp

        fun empty(): QuickPostCard = QuickPostCard(FeedData())
    }
}
