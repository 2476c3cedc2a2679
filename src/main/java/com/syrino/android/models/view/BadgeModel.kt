/*
 * Every factory in the companion starts from a blank BadgeModel and sets only the fields its kind
 * of badge needs, so anything left alone keeps its sentinel: 0 for resource and view ids,
 * MNColor.EMPTY for colours, MNString.EMPTY for text, null for size, style, icon sizes and tag.
 * The has* methods at the end turn those sentinels into yes/no answers for whatever renders the
 * badge. Many factories build on two others: createSimpleBadge underlies the space, tag,
 * membership, status, past-due and invited badges, and createProfileButtonBadge underlies the
 * avatar, ambassador, space-button and invite badges. Factories returning BadgeModel? give null
 * when there is nothing to show, so callers must check.
 */
package com.syrino.android.models.view

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.models.constants.BadgeSize
import com.syrino.android.models.constants.BadgeStyle
import java.io.Serializable
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * What a BadgeView shows: optional avatar, left icon, text, right icon and side bar, with colours,
 * size and style. Empty colours and null size/style leave the view's own values. The tag carries
 * what a click handler needs (a filter key, a member id, a link).
 */
class BadgeModel : Serializable
{
    // @JvmStatic and @JvmOverloads let Java code call these as static methods and leave off
    // trailing default arguments.
    companion object
    {
        /** Plain text badge in the given colours. */
        @JvmStatic
        @JvmOverloads
        fun createSimpleBadge(
            string: MNString,
            backgroundColor: MNColor,
            textColor: MNColor,
            useBorderStyle: Boolean = false,
            @BadgeSize size: Int = BadgeSize.SMALL
        ) = BadgeModel().apply()
        {
            text = string
            this.backgroundColor = backgroundColor
            foregroundColor = textColor
            // useBorderStyle picks only the style; the colours passed in are set either way.
            style = if (useBorderStyle) BadgeStyle.BORDER else BadgeStyle.FILLED
            this.size = size
        }

        // String overload: wraps the text with MNString.fromString and passes every other argument
        // through unchanged.
        @JvmStatic
        @JvmOverloads
        fun createSimpleBadge(
            string: String,
            backgroundColor: MNColor,
            textColor: MNColor,
            useBorderStyle: Boolean = false,
            @BadgeSize size: Int = BadgeSize.SMALL
        ) = createSimpleBadge(MNString.fromString(string), backgroundColor, textColor, useBorderStyle, size)

        /** Icon-only badge. */
        @JvmStatic
        @JvmOverloads
        fun createSimpleIconBadge(
            @DrawableRes iconResId: Int,
            iconColor: MNColor,
            backgroundColor: MNColor = MNColor.EMPTY,
            @BadgeSize size: Int = BadgeSize.MEDIUM,
            tag: Serializable? = null,
            @IdRes id: Int = 0
        ) = BadgeModel().apply()
        {
            // With the default id of 0 no view id is given.
            viewId = id
            leftIconResId = iconResId
            leftIconColorOverride = iconColor
            // iconColor goes to both leftIconColorOverride and foregroundColor, so icon and
            // foreground share one colour.
            foregroundColor = iconColor
            this.backgroundColor = backgroundColor
            this.size = size
            this.tag = tag
            // Set because the badge holds only an icon and no text.
            removeIconOnlyPadding = true
        }

        /** Outlined button-like badge of a profile: optional icon and text. */
        @JvmStatic
        @JvmOverloads
        fun createProfileButtonBadge(
            @DrawableRes iconResId: Int = 0,
            title: MNString = MNString.EMPTY,
            iconColor: MNColor = MNColor.EMPTY,
            iconSizeInDp: Int? = null,
            externalUrl: Serializable? = null
        ) = BadgeModel().apply()
        {
            // The default iconResId of 0 means no left icon, so hasLeftIcon is false and the badge
            // is text only.
            leftIconResId = iconResId
            leftIconColorOverride = iconColor
            // null leaves no size override for the icon.
            leftIconSizeOverride = iconSizeInDp
            text = title
            // Despite its name this takes any Serializable: the avatar overloads pass a user id or
            // a space id through it, and it becomes the tag a click handler reads.
            tag = externalUrl
            // Every profile button is LARGE and outlined; callers may still change these public
            // fields afterwards.
            size = BadgeSize.LARGE
            style = BadgeStyle.BORDER
        }

        // Text-only profile button: icon 0 and the default empty colour and no tag.
        @JvmStatic
        fun createProfileButtonBadge(text: MNString) = createProfileButtonBadge(0, text)

        /** Profile button badge led by an avatar (round unless a favicon/logo). */
        @JvmStatic
        @JvmOverloads
        fun createProfileButtonBadgeWithAvatar(
            avatarUrl: String,
            iconColor: MNColor? = null,
            iconSizeInDp: Int? = null,
            avatarText: String = "",
            externalUrl: Serializable? = null,
            userId: Long? = null
        ) = createProfileButtonBadge(0, MNString.fromString(avatarText), iconColor ?: MNColor.EMPTY, iconSizeInDp, externalUrl ?: userId).apply()
        {
            // The avatar is added after the base badge is built; avatarText becomes the text, and
            // externalUrl wins over userId, e.g. externalUrl null and userId 7 give tag 7.
            this.avatarUrl = avatarUrl
        }

        /** The member's ambassador level as a profile button (medal and level name); null when the member has no level. */
        @JvmStatic
        fun createAmbassadorBadge(person: Person): BadgeModel? =
            if (person.ambassadorLevel.isEmpty) null
            else createProfileButtonBadgeWithAvatar(person.ambassadorLevel.medalImageUrl, avatarText = person.ambassadorLevel.name)

        /** A space the member belongs to, as a profile button. */
        @JvmStatic
        fun createProfileSpaceButtonBadge(space: FlexSpaceMicroWithRoleData) =
            createProfileButtonBadgeWithAvatar(space.avatarUrl, avatarText = space.name, externalUrl = space.id)

        /** A space the member belongs to, as a profile button (with its avatar when it has one). */
        @JvmStatic
        fun createProfileSpaceButtonBadge(space: Space) =
            createProfileButtonBadgeWithAvatar((space as? OwnableSpace)?.lightAvatarUrl.orEmpty(), avatarText = space.name, externalUrl = space.id)

        /** Badge with only an avatar. */
        @JvmStatic
        @JvmOverloads
        fun createAvatarBadge(avatarUrl: String, isRound: Boolean = true) = BadgeModel().apply()
        {
            this.avatarUrl = avatarUrl
            // Defaults to round; pass false for images that should keep their own shape.
            isAvatarRound = isRound
            removeIconOnlyPadding = true
            // Set to black_alpha0 rather than left EMPTY, so hasBackgroundColor is true and this
            // colour replaces whatever background the view has.
            backgroundColor = MNColor.black_alpha0
        }

        /** The space's name in its button colours. */
        @JvmStatic
        @JvmOverloads
        fun createFromSpace(
            space: Space,
            @BadgeSize size: Int = BadgeSize.SMALL,
            useBorderStyle: Boolean = false,
            useTheme: Boolean = true
        ) = createSimpleBadge(
            MNString.fromString(space.name),
            if (useTheme) space.theme.buttonColor else MNColor.EMPTY,
            if (useTheme) space.theme.textOnButtonColor else MNColor.EMPTY,
            useBorderStyle,
            size
        ).apply { tag = space.id }

        /** The tag's name in its (override) theme colours. */
        @JvmStatic
        fun createFromTag(tag: Tag) = createSimpleBadge(
            tag.name,
            tag.overrideTheme.buttonColor,
            tag.overrideTheme.textOnButtonColor
        ).apply { this.tag = tag.id }

        /** Space tag on a feed card; contrastStyle 1 is for dark backgrounds. */
        @JvmStatic
        fun createFeedCardTag(tag: Tag, @DrawableRes iconResId: Int, contrastStyle: Int, themeContext: ThemeData, @BadgeSize size: Int) =
            BadgeModel().apply()
            {
                text = tag.name
                leftIconResId = iconResId
                this.size = size
                this.tag = tag.id
                // Only 1 selects the white-on-translucent colours; every other value, 0 or 2
                // alike, takes the colours of the given theme.
                if (contrastStyle == 1)
                {
                    backgroundColor = MNColor.white_alpha15
                    foregroundColor = MNColor.white
                }
                else
                {
                    // The colours come from the themeContext argument, not from the tag's
                    // overrideTheme that createFromTag uses.
                    backgroundColor = themeContext.buttonColor
                    foregroundColor = themeContext.textOnButtonColor
                }
            }

        /** The linked item's space, on an embedded link. */
        @JvmStatic
        @JvmOverloads
        fun createEmbeddedLinkTag(tag: Tag, @DrawableRes iconResId: Int = 0, @BadgeSize size: Int = BadgeSize.SMALL) =
            BadgeModel().apply()
            {
                text = tag.name
                leftIconResId = iconResId
                this.size = size
                this.tag = tag.id
                // The same ifDarkLight colour pair appears on the privacy and invited badges, so
                // these three look alike.
                backgroundColor = ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)
                foregroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            }

        /** Lock badge for private, secret and paid spaces; none for public ones. */
        @JvmStatic
        fun createPrivacyBadge(space: OwnableSpace, @BadgeSize size: Int): BadgeModel?
        {
            // A blank privacy value counts as public too, so a space without one gets no badge.
            if (space.isPublic || space.privacy.isBlank()) return null
            return BadgeModel().apply()
            {
                leftIconResId = R.drawable.lock_fill_10
                // The label follows the space's privacy value through
                // SpacePrivacy.toUserFacingString.
                text = SpacePrivacy.toUserFacingString(space.privacy)
                this.size = size
                backgroundColor = ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder)
                foregroundColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            }
        }

        /** Joined for members; Free for free spaces when asked; otherwise none. */
        @JvmStatic
        fun createMembershipBadge(space: Space, showForFreeModel: Boolean): BadgeModel?
        {
            // A space that is not an OwnableSpace never gets a membership badge.
            val ownable = space as? OwnableSpace ?: return null
            return when
            {
                // Membership wins over price: a member of a free space sees Joined, not Free.
                ownable.isMember -> createSimpleBadge(MNString.fromStringRes(R.string.joined), ownable.theme.buttonColor, ownable.theme.textOnButtonColor)
                // Example: isMember false, isPaid false and showForFreeModel true give an outlined
                // Free badge with empty colours, so the view's own colours apply.
                showForFreeModel && !ownable.isPaid -> createSimpleBadge(MNString.fromStringRes(R.string.free), MNColor.EMPTY, MNColor.EMPTY, true)
                else -> null
            }
        }

        // Delegates to the Space overload, so the same Joined/Free rules apply.
        @JvmStatic
        fun createMembershipBadge(space: FlexSpace, showForFreeModel: Boolean): BadgeModel? =
            createMembershipBadge(space as Space, showForFreeModel)

        /** The viewer's standing in a space: host, or joined member; none otherwise. */
        @JvmStatic
        @JvmOverloads
        fun createStatusBadge(space: OwnableSpace, useBorderStyle: Boolean = false): BadgeModel? = when
        {
            // Host is checked before membership, so a host who is also a member shows Host.
            space.isHost -> createSimpleBadge(MNString.fromStringRes(R.string.host), space.theme.buttonColor, space.theme.textOnButtonColor, useBorderStyle)
            space.isMember -> createSimpleBadge(MNString.fromStringRes(R.string.joined), space.theme.buttonColor, space.theme.textOnButtonColor, useBorderStyle)
            else -> null
        }

        /** The bundle's product space standing (see the space overload). */
        @JvmStatic
        fun createStatusBadge(bundle: BundleThinData): BadgeModel? = createStatusBadge(bundle.associatedSpace)

        // Past-due subscription badge in the caution colours, the same pair the error toast uses.
        @JvmStatic
        fun createSettingsPastDueBadge() = createSimpleBadge(
            MNString.fromStringRes(R.string.subscription_status_past_due),
            MNColor.fromColorRes(R.color.fill_caution),
            MNColor.fromColorRes(R.color.text_on_caution)
        )

        /** LIVE with an animated dot; the view draws its own corners, whatever roundCorners asks. */
        @JvmStatic
        @JvmOverloads
        fun createLiveBadge(@BadgeSize size: Int = BadgeSize.SMALL, useBorderStyle: Boolean = false, roundCorners: Boolean = true) =
            BadgeModel().apply()
            {
                text = MNString.fromStringRes(R.string.live)
                rightIconResId = R.drawable.live_dot_animation
                // Asks the view to run the animated live-dot drawable set as the right icon.
                shouldAnimate = true
                this.size = size
                style = if (useBorderStyle) BadgeStyle.BORDER else BadgeStyle.FILLED
                // Border style leaves both colours EMPTY so the view's own apply; the filled style
                // uses the caution pair.
                backgroundColor = if (useBorderStyle) MNColor.EMPTY else MNColor.fromColorRes(R.color.fill_caution)
                foregroundColor = if (useBorderStyle) MNColor.EMPTY else MNColor.fromColorRes(R.color.text_on_caution)
            }

        // Invited badge: plain text in the shared ifDarkLight placeholder colours.
        @JvmStatic
        fun createInvitedBadge() = createSimpleBadge(
            MNString.fromStringRes(R.string.invited),
            ifDarkLight(MNColor.white_alpha15, MNColor.semantic_placeholder),
            ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        )

        // A profile button (LARGE, outlined) with the invite icon and text.
        @JvmStatic
        fun createInviteButtonBadge() = createProfileButtonBadge(R.drawable.invite_new_24, MNString.fromStringRes(R.string.invite))

        @JvmStatic
        fun createAchievedBadge() = BadgeModel().apply()
        {
            leftIconResId = R.drawable.check_circle_fill_16
            text = MNString.fromStringRes(R.string.achieved)
            size = BadgeSize.SMALL
            // Success colours, the same pair the success toast uses.
            backgroundColor = MNColor.fromColorRes(R.color.fill_success)
            foregroundColor = MNColor.fromColorRes(R.color.text_on_success)
        }

        @JvmStatic
        fun createSwitchToBgImageBadge() = BadgeModel().apply()
        {
            leftIconResId = R.drawable.switch_24
            text = MNString.fromStringRes(R.string.switch_to_background)
            size = BadgeSize.SMALL
            // A fixed dark translucent fill and white text, set directly rather than taken from a
            // theme.
            backgroundColor = MNColor.black_alpha60
            foregroundColor = MNColor.white
        }

        /** Search filter chip; tag tells the click handler which filter, viewId is the view's id. */
        @JvmStatic
        @JvmOverloads
        fun createBasicUnifiedFilter(
            title: MNString,
            tag: Serializable? = null,
            @BadgeSize size: Int = BadgeSize.LARGE,
            @IdRes viewId: Int = 0
        ) = BadgeModel().apply()
        {
            text = title
            this.tag = tag
            this.size = size
            this.viewId = viewId
            style = BadgeStyle.BORDER
            // Outlined with a down arrow on the right, the look of a dropdown filter chip.
            rightIconResId = R.drawable.arrow_tip_down_16
        }
    }

    // Blank means no avatar; hasAvatarUrl checks this.
    var avatarUrl: String = ""
    var isAvatarRound: Boolean = true
    @DrawableRes var leftIconResId: Int = 0
    var leftIconColorOverride: MNColor = MNColor.EMPTY
    // null leaves the icon at the view's own size; the factories treat the value as dp.
    var leftIconSizeOverride: Int? = null
    var text: MNString = MNString.EMPTY
    @DrawableRes var rightIconResId: Int = 0
    var rightIconColorOverride: MNColor = MNColor.EMPTY
    var rightIconSizeOverride: Int? = null
    // An empty colour means no side bar, as hasBarColor reports.
    var barColor: MNColor = MNColor.EMPTY
    var barText: String? = null
    var backgroundColor: MNColor = MNColor.EMPTY
    var foregroundColor: MNColor = MNColor.EMPTY
    // null keeps the view's own size; otherwise a BadgeSize value.
    @BadgeSize var size: Int? = null
    // null keeps the view's own style; otherwise a BadgeStyle value.
    @BadgeStyle var style: Int? = null
    var shouldAnimate: Boolean = false
    var removeIconOnlyPadding: Boolean = false
    @IdRes var viewId: Int = 0
    // Whatever a click handler needs, such as a space or tag id, a filter key, a member id or a
    // url; it must be Serializable because the model itself is.
    var tag: Serializable? = null
    fun hasTag(): Boolean = tag != null

    fun hasAvatarUrl() = avatarUrl.isNotBlankOrNull()
    fun hasLeftIcon() = leftIconResId != 0
    // Checks blankness, so whitespace-only text counts as no text.
    fun hasText() = text.isNotBlank()
    fun hasRightIcon() = rightIconResId != 0
    fun hasBarColor() = barColor.isNotEmpty()
    fun hasBackgroundColor() = backgroundColor.isNotEmpty()
    fun hasForegroundColor() = foregroundColor.isNotEmpty()
    fun hasSize() = size != null
    fun hasStyle() = style != null
}
