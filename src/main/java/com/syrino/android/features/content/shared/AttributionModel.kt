/*
 * Holds what an attribution row shows: a member, up to three image URLs, title, subtitle and tag
 * text, a badge, a display style and click handlers. Factories or update methods copy fields from
 * a member, post card or comment into the model. Chainable with/set methods then adjust it and
 * return the same instance. The view uses the has* queries to decide what to show, and the signal*
 * methods forward clicks to whichever handlers were registered.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.getAttributionTitleWithFallback
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.apache.commons.lang3.StringUtils

class AttributionModel(): BaseComponentModel<AttributionModel>()
{
    companion object
    {
        @JvmStatic
        fun createFromMember(member: MemberData, spaceContext: OwnableSpace): AttributionModel
            = AttributionModel().updateFromMember(member, spaceContext)

        fun createFromCard(card: PostCard): AttributionModel
            = AttributionModel().updateFromCard(card)

        fun createFromComment(comment: Comment): AttributionModel
            = AttributionModel().updateFromComment(comment)
    }

    /**
     * Selects the layout variant; updateFromComment picks a COMMENT_ value, while the other update
     * methods leave the current style, which starts as FEED_LIGHT.
     */
    enum class Style {
        FEED_LIGHT,
        FEED_DARK,
        FEED_THEME,
        DETAIL_LIGHT,
        DETAIL_LIGHT_NO_MARGINS,
        DETAIL_DARK,
        DETAIL_THEME,
        COMMENT_LIGHT,
        COMMENT_DARK,
        COMMENT_THEME,
        MEMBER_LIST,
    }

    var style: Style = Style.FEED_LIGHT
    var memberObject: MemberData = MemberData()
    var titleText: MNString = MNString.EMPTY
    var subTitleText: MNString = MNString.EMPTY
    var tagText: MNString = MNString.EMPTY
    var badge: BadgeModel? = null
    var imageUrl: String = ""
    var secondImageUrl: String = ""
    var thirdImageUrl: String = ""
    var shouldShowMoreMenuButton: Boolean = false

    /**
     * True once any badge is assigned; there is no setter here, so the badge field is set
     * directly.
     */
    val hasBadge: Boolean
        get() = this.badge != null

    internal var avatarAndTitleClickListener: MNConsumer<AttributionModel>? = null
    fun hasAvatarAndTitleClickListener(): Boolean = avatarAndTitleClickListener != null

    /**
     * Blank checks mean a whitespace-only URL or text counts as absent, so the view can hide that
     * part.
     */
    fun hasImage() = StringUtils.isNotBlank(imageUrl)
    /**
     * False while memberObject is still the default empty MemberData.
     */
    fun hasMemberObject() = memberObject.isNotEmpty()
    fun hasSecondImage() = StringUtils.isNotBlank(secondImageUrl)
    fun hasSubTitleText() = subTitleText.isNotBlank()
    fun hasTagText() = tagText.isNotBlank()
    fun hasThirdImage() = StringUtils.isNotBlank(thirdImageUrl)
    fun hasTitleText() = titleText.isNotBlank()

    internal var subtitleClickListener: MNConsumer<AttributionModel>? = null

    private var moreMenuButtonClickListener: MNAction? = null

    // Fills up to the first three image slots from the given list
    fun setImageUrls(urls: List<String>): AttributionModel
    {
        // The case is min(3, list size): five URLs fill three slots and drop the rest, two URLs
        // leave thirdImageUrl at its previous value, and an empty list changes nothing.
        when (3.coerceAtMost(urls.size))
        {
            3 -> {
                imageUrl = urls[0]
                secondImageUrl = urls[1]
                thirdImageUrl = urls[2]
            }
            2 -> {
                imageUrl = urls[0]
                secondImageUrl = urls[1]
            }
            1 -> {
                imageUrl = urls[0]
            }
        }

        return this
    }

    /**
     * Setters return this so they can be chained after a factory call.
     */
    fun setOnAvatarAndTitleClickListener(handler: MNConsumer<AttributionModel>): AttributionModel
    {
        avatarAndTitleClickListener = handler
        return this
    }

    fun setOnMoreMenuButtonClickListener(handler: MNAction): AttributionModel
    {
        moreMenuButtonClickListener = handler
        return this
    }

    fun setOnSubtitleClickListener(handler: MNConsumer<AttributionModel>): AttributionModel
    {
        subtitleClickListener = handler
        return this
    }

        /**
         * Does nothing if no more-menu handler was set.
         */
        fun signalMoreMenuButtonClick()
        {
            moreMenuButtonClickListener?.run()
        }

        fun updateFromCard(card: PostCard): AttributionModel
        {
            memberObject = card.attributedUser
            // When the attributed member is the signed-in user, the avatar comes from the current
            // user record rather than the member copy on the card.
            withImageUrl(if (memberObject.id == User.current().id) User.current().avatarUrl else memberObject.avatarUrl)
            titleText = MNString.fromString(memberObject.fullName)

            setThemeContext(card.contextTheme)

            // The subtitle is looked up for the card's owning space id.
            subTitleText = memberObject.getAttributionTitleWithFallback(card.owningSpaceId)

            return this
        }

        fun updateFromComment(comment: Comment): AttributionModel
        {
            memberObject = comment.creator
            withImageUrl(memberObject.avatarUrl)
            titleText = MNString.fromString(memberObject.fullName)
            subTitleText = comment.creatorSegmentText
            setThemeContext(comment.card.contextTheme)
            // Map the card's contrast style to the matching comment style
            when (comment.card.contrastStyle)
            {
                // Any contrast value other than 0, 1 or 2 falls back to COMMENT_LIGHT.
                0 -> withStyle(AttributionModel.Style.COMMENT_LIGHT)
                1 -> withStyle(AttributionModel.Style.COMMENT_DARK)
                2 -> withStyle(AttributionModel.Style.COMMENT_THEME)
                else -> withStyle(AttributionModel.Style.COMMENT_LIGHT)
            }
            return this
        }

        @JvmOverloads
    fun updateFromMember(
            member: MemberData,
            spaceContext: OwnableSpace,
            tag: MNString = MNString.EMPTY
    ): AttributionModel
    {
        this.memberObject = member
        // Unlike updateFromCard, the member's own avatar is used even for the signed-in user, and
        // style and theme context are left unchanged.
        imageUrl = member.avatarUrl
        titleText = MNString.fromString(memberObject.fullName)
        subTitleText = member.getAttributionTitle(spaceContext)
        this.tagText = tag

        return this
    }

    fun withImageUrl(url: String): AttributionModel
    {
        this.imageUrl = url
        return this
    }

    fun withSecondImageUrl(url: String): AttributionModel
    {
        this.secondImageUrl = url
        return this
    }

    fun withStyle(style: Style): AttributionModel
    {
        this.style = style
        return this
    }

    fun withSubTitleText(subTitleText: MNString): AttributionModel
    {
        this.subTitleText = subTitleText
        return this
    }

    fun withTagText(tagText: MNString): AttributionModel
    {
        this.tagText = tagText
        return this
    }

    fun withThirdImageUrl(url: String): AttributionModel
    {
        this.thirdImageUrl = url
        return this
    }

    fun withTitleText(titleText: MNString): AttributionModel
    {
        this.titleText = titleText
        return this
    }

    /**
     * String setters wrap plain text in MNString, while the with* methods take an MNString
     * directly.
     */
    fun setSubTitleText(subTitle: String): AttributionModel
    {
        this.subTitleText = MNString.fromString(subTitle)
        return this
    }

    fun setTagText(tagText: String): AttributionModel
    {
        this.tagText = MNString.fromString(tagText)
        return this
    }

    fun setTitleText(titleText: String): AttributionModel
    {
        this.titleText = MNString.fromString(titleText)
        return this
    }

    fun signalAvatarAndTitleClick()
    {
        // The consumer receives this model, so one handler can serve many rows and read which
        // member was tapped.
        MNCallback.safeInvoke(avatarAndTitleClickListener, this)
    }

    fun signalSubtitleClick()
    {
        MNCallback.safeInvoke(subtitleClickListener, this)
    }
}
