/*
 * Wraps a TagData record and answers questions about it for the current user: its type and
 * privacy, display name, theme, and whether the user may post or go live. Role checks go through
 * User.current() and count only for the Network and FlexSpace types. Posting rules read the tag's
 * enabledFeatures, while live-stream rules read flags from Network.current(). Factories build a
 * tag from a Space or the current network, or build poll and question placeholders. Mutable
 * display state (read-only, space placeholder, explicit name) changes what name returns.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.extensions.isEqualAny
import java.io.Serializable

/**
 * A tag backed by [TagData], exposing feature flags and
 * membership checks for the current user
 */
@SuppressLint("WrongConstant")
@StabilityInferred(parameters = 0)
class Tag
private constructor(
    val tagData: TagData
) : Serializable, FeatureFlagContainer
{
    companion object
    {
        // Id given to synthetic tags by createPoll, createQuestion and markAsQuestion.
        private const val PLACEHOLDER_ID = 0L

        @JvmStatic
        @JvmOverloads
        fun create(data: TagData = TagData.fromSpace(Network.current())) = Tag(data)

        @JvmStatic
        fun createPoll(): Tag
        {
            val tag = Tag(
                TagData().apply {
                    id = PLACEHOLDER_ID
                    type = "Poll"
                    isVisible = true
                }
            )

            // Set after construction, because a non-blank name wins over every derived value in
            // the name getter.
            tag.name = MNString.fromStringRes(R.string.poll)

            return tag
        }

        @JvmStatic
        fun createQuestion(): Tag
        {
            val tag = Tag(
                TagData().apply {
                    id = PLACEHOLDER_ID
                    type = "Question"
                    isVisible = true
                }
            )

            tag.name = MNString.fromStringRes(R.string.question)

            return tag
        }

        @JvmStatic
        fun empty(): Tag
        {
            return Tag(TagData())
        }

        @JvmStatic
        fun from(space: Space?): Tag = Tag(TagData.fromSpace(space))
    }

    // The placeholder and read-only flags are read only by the name getter.
    var isSpacePlaceholder: Boolean = false
        private set

    var isReadOnly: Boolean = false
        private set

    var isSectionPlaceholder: Boolean = false
        private set

    val avatarUrl: String
        get() = tagData.avatarUrl

    val canCreateContent: Boolean
        get() = tagData.canCreateContent

    // Checks run in order: ownable type, then the FEED flag (skipped for events), then the
    // per-type flags. For example, a tip with FEED and POSTS on but MEMBER_POST_CREATION off is
    // allowed only for hosts and moderators.
    fun canCreatePost(postType: String) : Boolean
    {
        if (!isOwnableSpaceType()) return false

        val featureFlags = tagData.enabledFeatures
        // Without FEED, only "event" posts go on to the per-type checks.
        if (!featureFlags.getOrFallback(FeatureFlag.FEED) && postType != "event")
            return false

        // Roles are read once here and shared by CreationFlagCheck and by the prompt and
        // introduction cases.
        val isHostOrModeratorOfTag = User.current().isHostOrModeratorOf(this.id, this.toSpaceType())
        val isMemberOfTag = User.current().isMemberOf(this.id, this.toSpaceType())

        val isAllowedToCreateContentInSpace =
            CreationFlagCheck(featureFlags, isHostOrModeratorOfTag, isMemberOfTag)

        // Page types and unknown post types are never creatable.
        return when(postType)
        {
            "prompt" -> isMemberOfTag //prompts are a special case, the member can always create a prompt if they are a member of the space
            "tip" -> isAllowedToCreateContentInSpace(FeatureFlag.POSTS, FeatureFlag.MEMBER_POST_CREATION)
            "article" -> isAllowedToCreateContentInSpace(FeatureFlag.ARTICLES, FeatureFlag.MEMBER_ARTICLE_CREATION)
            "poll" -> isAllowedToCreateContentInSpace(FeatureFlag.POLLS, FeatureFlag.MEMBER_POLL_CREATION)
            "introduction" -> isMemberOfTag
            "event" -> isAllowedToCreateContentInSpace(FeatureFlag.EVENTS, FeatureFlag.MEMBER_EVENT_CREATION)
            "space_page" -> false
            "event_page" -> false
            else -> false
        }
    }

    // Returns false early for non-ownable types, when Chime is unavailable, or when a live session
    // already exists for this id.
    fun canCurrentUserGoLive(): Boolean
    {
        if (!isOwnableSpaceType())
            return false

        if (!AppUtil.hasChimeAvailable()) return false

        val network = Network.current()

        if(network.onlineLiveSpaces.hasOnlineLive(this.id)) return false

        // At network level a host may always go live. A moderator also needs
        // MODERATOR_LIVE_STREAM_CREATION on the network.
        if (isNetworkType()) return isHost() || (isModerator() && network.isFeatureFlagEnabled(FeatureFlag.MODERATOR_LIVE_STREAM_CREATION))

        val canCurrentUserGoLiveInSection = isHost() && network.isFeatureFlagEnabled(FeatureFlag.SPACE_HOST_LIVE_STREAM_CREATION)
        val canCurrentUserModGoLiveInSection = isModerator() && network.isFeatureFlagEnabled(FeatureFlag.SPACE_MODERATOR_LIVE_STREAM_CREATION)

        // create() builds the current network's tag, so anyone allowed to go live there also
        // qualifies here. Otherwise a host or moderator of this tag needs the matching network
        // flag.
        return create().canCurrentUserGoLive() || canCurrentUserGoLiveInSection || canCurrentUserModGoLiveInSection
    }

    // Empty tags never report an avatar, even if a URL is set.
    val hasAvatar: Boolean
        get() = tagData.isNotEmpty() && tagData.avatarUrl.isNotBlank()

    val hasTheme: Boolean
        get() = theme.isNotEmpty()

    val id: Long
        get() = tagData.id

    val isVisible: Boolean
        get() = tagData.isNotEmpty() && tagData.isVisible

    // Falls back to the network theme when the tag's own theme is empty.
    val overrideTheme: ThemeData
        get() = if (tagData.theme.isNotEmpty()) tagData.theme else Network.current().theme

    val privacy: String
        get() = tagData.privacy

    // Ownable types always take the network theme. Other types use their own theme, or the
    // network's theme when their own is empty.
    val theme: ThemeData
        get() = if (isOwnableSpaceType()) Network.current().theme else overrideTheme

    val type: String
        get() = tagData.type

    // Getter order: explicit name, then empty for empty data, then the placeholder templates, then
    // the raw TagData name. For example, a read-only space placeholder named "Art" gives
    // posting_to_space_template filled with "Art".
    var name: MNString = MNString.EMPTY
        get() = when {
            field.isNotBlank() -> field
            tagData.isEmpty() -> MNString.EMPTY
            isSpacePlaceholder && isReadOnly -> MNString.fromStringRes(R.string.posting_to_space_template, tagData.name)
            isSpacePlaceholder -> MNString.fromStringRes(R.string.posting_to_space_arrow_template, tagData.name)
            else -> MNString.fromString(tagData.name)
        }

    fun isAnyPrivacy(vararg privacyTypes: String): Boolean
    {
        return privacy.isEqualAny(*privacyTypes)
    }

    fun isAnyType(vararg tagTypes: String): Boolean
    {
        return type.isEqualAny(*tagTypes)
    }

    // Same test as isNetworkType.
    fun isClientSideOnly(): Boolean = (type == "Network")

    fun isEmpty(): Boolean
    {
        return tagData.isEmpty()
    }

    fun isHost(): Boolean
    {
        return isOwnableSpaceType() && User.current().isHostOf(id, toSpaceType())
    }

    fun isHostOrModerator(): Boolean
    {
        return isOwnableSpaceType() && User.current().isHostOrModeratorOf(id, toSpaceType())
    }

    fun isMember(): Boolean
    {
        return isOwnableSpaceType() && User.current().isMemberOf(id, toSpaceType())
    }

    fun isModerator(): Boolean
    {
        return isOwnableSpaceType() && User.current().isModeratorOf(id, toSpaceType())
    }

    fun isNetworkType(): Boolean
    {
        return type == "Network"
    }

    fun isNotEmpty(): Boolean
    {
        return !isEmpty()
    }

    // Only Network and FlexSpace count, so the role queries and canCreatePost return false for
    // Segment and every other type.
    fun isOwnableSpaceType(): Boolean
    {
        return type.isEqualAny("Network", "FlexSpace")
    }

    fun isPrivacy(privacyType: String): Boolean
    {
        return privacy == privacyType
    }

    fun isType(tagType: String): Boolean
    {
        return type == tagType
    }

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean {
        return tagData.isFeatureFlagEnabled(featureFlag)
    }

    // Mutates the wrapped TagData directly, so any other holder of that object sees the change.
    fun markAsQuestion()
    {
        tagData.type = "Question"
        tagData.id = PLACEHOLDER_ID
    }

    @JvmOverloads
    fun markAsReadOnly(readOnly: Boolean = true)
    {
        this.isReadOnly = readOnly
    }

    @JvmOverloads
    fun markAsSpacePlaceholder(placeholder: Boolean = true)
    {
        this.isSpacePlaceholder = placeholder
    }

    /** Helpers */
    fun toSpaceType(): String
    {
        // Any other type maps to an empty string, which is then passed to the User role checks.
        return when(type)
        {
            "Network" -> "Network"
            "Segment" -> "Segment"
            "FlexSpace" -> "FlexSpace"
            else -> ""
        }
    }

    // Same delegation as the FeatureFlag overload, for the transitional flag type.
    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean {
        return tagData.isFeatureFlagEnabled(featureFlag)
    }
}
