/*
 * Feed card model for article-style posts, exposing the text, header image and visibility flags
 * that article views read from the underlying FeedData post. The companion factory returns a
 * CourseItemCard instead when the post's prompt type marks a course item, so callers should build
 * cards through create rather than the constructor. Link taps from article pages go through
 * openIntentForRequest, which hands non-web schemes to the system.
 */
package com.syrino.android.features.feed.models

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.DimenRes

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.PostPromptType
import com.syrino.android.data.json.FeedData
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.models.utils.ArticleUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.images.ImgUtil

open class ArticleCard(feedData: FeedData) : PostCard(feedData)
{
    /**
     * Passes the post text to ArticleUtil.kajiggerArticle together with the post detail CSS, its
     * override, and the owning space theme's link colour resolved for this context.
     */
    fun getArticleFullText(context: Context): String =
            ArticleUtil.kajiggerArticle(context, AppConfig.getPostDetailCss(),
                    AppConfig.getPostDetailCssOverride(), owningSpaceTag.theme.linkColor.get(context), postText)

    fun getArticleSimpleText(): String =
            StringUtil.minifySpaces(post.simpleText)

    override val canCurrentUserEdit get() = isHostOrModeratorOrCreator()

    /**
     * Links from the article page that are not web pages (mail, phone, other apps) are opened by
     * the system; web links return false and are left to the caller.
     */
    fun openIntentForRequest(url: String): Boolean {
        val uri = Uri.parse(url)
        // A missing or blank scheme is treated like a web link, so bare or relative URLs are also
        // left to the caller.
        if (uri.scheme.isNullOrBlank() || uri.scheme == "http" || uri.scheme == "https") return false
        AppUtil.startActivitySafely(Intent(Intent.ACTION_VIEW, uri))
        return true
    }

    /**
     * File attachments are not counted as a heading visual, so only attachments that are neither
     * empty nor files produce one.
     */
    val hasHeadingVisual get() = postAttachment !is EmptyAttachment && postAttachment !is FileAttachment

    /**
     * Requests an image at the full screen width and the 220dp header height, cropped to fill that
     * box.
     */
    fun getHeaderImageUrl(context: Context): String = ImgUtil.generateImagePath(post.mainImageUrl,
        Config.getScreenWidth(), context.resolveDimen(HEADER_IMAGE_HEIGHT_RES), ImageScale.CROP)

    /**
     * Space pages and event pages hide both the attribution and the tags.
     */
    val shouldShowAttribution: Boolean get() = post.type != "space_page" &&
                                               post.type != "event_page"

    val shouldShowTags: Boolean get() = post.type != "space_page" && post.type != "event_page"

    override val cheeringEnabled get() = post.cheersEnabled

    /**
     * Outside detail mode, a post with a main image or a video uses style 1. In every other case
     * the parent's style is used.
     */
    override fun getStoryAndAttributionContrastStyle(isDetailMode: Boolean): Int =
            if ((!hasMainImage() && !post.isVideo) || isDetailMode)
                super.getStoryAndAttributionContrastStyle(isDetailMode)
            else
                1 // Fixed contrast style over a main image or video outside detail mode

    companion object
    {
        @DimenRes
        private const val HEADER_IMAGE_HEIGHT_RES = R.dimen.pixel_220dp

        fun create(feedData: FeedData): ArticleCard =
                when (PostPromptType.isCourseItem(feedData.post.promptType))
                {
                    true -> CourseItemCard(feedData)
                    false -> ArticleCard(feedData)
                }
    }
}
