/*
 * Defines a space that has an owner and member roles. It exposes privacy, links, branding, counts
 * and the per-space feature list, and derives permissions from the role booleans and from feature
 * flags. canCreate is the core check: allowCompose, allowNativeCompose and canCreateAny all route
 * through it. showSpaceAbout opens the About popup through the ContentController builder. EMPTY is
 * a do-nothing placeholder. The companion resolves spaces from the Spaces cache first and falls
 * back to a network refresh, returning the result only if it is an OwnableSpace.
 */
package com.syrino.android.app.models.spaces.api

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.data.pusher.FlexSpaceFeaturesReorderedData
import com.syrino.android.presenters.utils.SubscriptionHandler

interface OwnableSpace : Space, FeatureFlagContainer
{
    val companyUrl: String
    val contributorSiloName: String
    val darkAvatarUrl: String
    fun canCreateSpace(spaceType: String?): Boolean
    fun canInvite(): Boolean
    // Takes the first feature whose toOwnableSpaceFeature() equals the key, so with duplicates the
    // earlier entry wins. When nothing matches, the name comes from
    // OwnableSpaceFeature.getDefaultName, so an unknown key still gets a name rather than failing.
    fun getFeatureName(feature: String): MNString =
        features.firstOrNull { it.toOwnableSpaceFeature() == feature }?.name
            ?: OwnableSpaceFeature.getDefaultName(feature)
    fun fetchTrackingInfoIfNeeded()

    val ambassadorLink: MNString
    val ambassadorReferralsTitle: MNString
    val hostCount: Int
    val inviteLink: String
    val inviteTitleString: MNString
    val lightAvatarUrl: String
    val memberCount: Int
    val privacy: String
    // Host is checked first, so a user flagged as both host and moderator reports "host". A user
    // with neither role gets an empty string.
    val role: String
        get() = if (isHost) "host" else if (isModerator) "moderator" else ""
    val settingsLink: String
    val settingsMembersLink: String
    val subtitle: String
    val calendarLink: String
    val eventCreationLink: String
    val groupManagementTitle: MNString
    val backgroundImageUrl: String
    val hasBackgroundImage: Boolean
    val isBackgroundImageFixedRatio: Boolean

    val headerImageUrl: String
    override val theme: ThemeData
    val overrideTheme: ThemeData

    val brandBannerOnColorUrl: String
    val brandBannerDarkModeUrl: String
    val isBrandBannerDarkModeEnabled: Boolean
    val isBrandBannerOnColorEnabled: Boolean
    val hostSiloName: String
    val moderatorSiloName: String
    val hasCustomRoleSilos: Boolean
    val headerVideo: HeaderVideoData
    fun buildInfoText(): MNString
    fun buildMemberCountText(): MNString
    fun hasArticleCreationLink(): Boolean
    fun hasEventCreationLink(): Boolean
    fun hasHeaderVideo(): Boolean
    fun hasSuggestedPlan(): Boolean
    // Derived only from the space-level flag, so EMPTY, whose flag checks all return false, never
    // requires a billing address.
    val isBillingAddressRequired: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.REQUIRE_MEMBER_BILLING_ADDRESS)
    val suggestedPlanBundlePlanType: String
    val isSuggestedPlanBundleTypeMultiple: Boolean
    val suggestedPlan: PlanData

    val feedFeature: Feed<*>
    val eventFeature: Event<*>
    val discoveryFeature: Discovery<*>
    val memberListFeature: MemberList<*>
    val features: List<Feature<*>>
    // Role checks here read User.current(), and the moderator flag is read from Network.current(),
    // not from this space. Example: the capability is available and no live is running, the user
    // is a moderator and the network flag is off, so the result is false. A host in the same
    // situation gets true.
    val canCurrentUserGoLive: Boolean
        get()
        {
            // Either missing availability or a live already running for this space blocks going
            // live, whatever the user's role.
            if (!AppUtil.hasChimeAvailable() || Network.current().onlineLiveSpaces.hasOnlineLive(this))
            {
                return false
            }
            val moderatorCanGoLive = User.current().isModerator
                    && Network.current().isFeatureFlagEnabled(FeatureFlag.MODERATOR_LIVE_STREAM_CREATION)
            return User.current().isHost || moderatorCanGoLive
        }

    val attributionDisplayName: String
    // Returns false when no feature matches the key. Otherwise it returns the first matching
    // feature's isEnabled.
    fun isFeatureEnabled(feature: String): Boolean =
        features.firstOrNull { it.toOwnableSpaceFeature() == feature }?.isEnabled ?: false
    fun reorderFeatureTabs(data: FlexSpaceFeaturesReorderedData)

    // The host flag picks withForceSkipPlanAboutPage. A null scrollToBottom passes the builder
    // through untouched, so the builder's own scroll default applies. Handlers are attached before
    // go() runs.
    fun showSpaceAbout(onSuccess: MNAction?, onError: MNConsumer<CommandError>, onDismiss: MNConsumer<Intent?>, scrollToBottom: Boolean?)
    {
        val host = User.current().isHost
        ContentController.selectSpaceForAboutPopup(this)
            .withForceSkipPlanAboutPage(host)
            .let { builder -> scrollToBottom?.let { builder.withScrolledToBottom(it) } ?: builder }
            .withDismissListener(onDismiss)
            .withSuccessHandler(onSuccess)
            .withErrorHandler(onError)
            .go()
    }

    // This overload attaches no dismiss listener and sets no scroll position. Its no-op defaults
    // let callers ignore the outcome.
    fun showSpaceAbout(onSuccess: MNAction = MNAction { }, onError: MNConsumer<CommandError> = MNConsumer { })
    {
        val host = User.current().isHost
        ContentController.selectSpaceForAboutPopup(this)
            .withForceSkipPlanAboutPage(host)
            .withSuccessHandler(onSuccess)
            .withErrorHandler(onError)
            .go()
    }

    // True as soon as any listed type passes canCreate. allowNativeCompose checks only tip and
    // poll, so a space allowing only articles or events passes allowCompose but not
    // allowNativeCompose.
    fun allowCompose(): Boolean = canCreateAny("tip", "article", "poll", "event")
    fun allowNativeCompose(): Boolean = canCreateAny("tip", "poll")
    // Two gates apply in order: the feed gate, then a per-type rule. A null or unrecognised
    // postType ends as false.
    fun canCreate(postType: String?): Boolean
    {
        // Events can be created even when the feed feature is off
        if (!feedFeature.isEnabled && postType != "event")
        {
            return false
        }
        // Most types need the space-level flag, plus either host or moderator status, or
        // membership together with the member-specific flag. Example: a member with POLLS on and
        // MEMBER_POLL_CREATION off cannot create "poll", but a moderator can. Page types need this
        // to be a FlexSpace with that page feature enabled, and members never qualify.
        return when (postType)
        {
            "prompt", "introduction" -> isMember
            "article" -> isFeatureFlagEnabled(FeatureFlag.ARTICLES)
                    && (isHostOrModerator || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_ARTICLE_CREATION)))
            "tip" -> isFeatureFlagEnabled(FeatureFlag.POSTS)
                    && (isHostOrModerator || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_POST_CREATION)))
            "poll" -> isFeatureFlagEnabled(FeatureFlag.POLLS)
                    && (isHostOrModerator || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_POLL_CREATION)))
            "event" -> isFeatureFlagEnabled(FeatureFlag.EVENTS)
                    && (isHostOrModerator || (isMember && isFeatureFlagEnabled(FeatureFlag.MEMBER_EVENT_CREATION)))
            "space_page" -> (this as? FlexSpace)?.spacePageFeature?.isEnabled == true && isHostOrModerator
            "event_page" -> (this as? FlexSpace)?.eventPageFeature?.isEnabled == true && isHostOrModerator
            else -> false
        }
    }
    // An empty argument list yields false. Evaluation stops at the first type that passes.
    fun canCreateAny(vararg postTypes: String): Boolean = postTypes.any { canCreate(it) }

    val isHost: Boolean
    val isModerator: Boolean
    val isMember: Boolean
    val isHostOrModerator: Boolean
        get() = isHost || isModerator
    val isTaxEnabled: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)
    val isTaxInclusive: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.TAX_INCLUSIVE)
    // These compare privacy exactly and case-sensitively. A privacy value outside the four
    // strings, including EMPTY's empty string, makes all four false.
    val isPaid: Boolean
        get() = privacy == "paid"
    val isPublic: Boolean
        get() = privacy == "public"
    val isPrivate: Boolean
        get() = privacy == "private"
    val isSecret: Boolean
        get() = privacy == "secret"

    // Placeholder returned when no ownable space is found
    object EMPTY : Space by Space.EMPTY, OwnableSpace
    {
        // Space members are delegated to Space.EMPTY, and only the OwnableSpace members are
        // overridden below.
        override val ambassadorLink: MNString = MNString.EMPTY
        override val ambassadorReferralsTitle: MNString = MNString.EMPTY
        override val companyUrl: String = ""
        override val contributorSiloName: String = String.empty()
        override val darkAvatarUrl: String = String.empty()
        override val groupManagementTitle: MNString = MNString.EMPTY
        override val overrideTheme: ThemeData = ThemeData()
        // Counts are -1 rather than 0, which sets the placeholder apart from a real space with no
        // members or hosts.
        override val memberCount: Int = -1
        override val hostCount: Int = -1
        override val headerImageUrl: String = String.empty()
        override val lightAvatarUrl: String = String.empty()
        override val privacy: String = String.empty()
        override val settingsLink: String = String.empty()
        override val settingsMembersLink: String = String.empty()
        override val calendarLink: String = String.empty()
        override val eventCreationLink: String = String.empty()
        override val brandBannerOnColorUrl: String = String.empty()
        override val brandBannerDarkModeUrl: String = String.empty()
        override val backgroundImageUrl: String = ""
        override val hasBackgroundImage: Boolean = false
        override val isBackgroundImageFixedRatio: Boolean = false
        override val isBrandBannerDarkModeEnabled: Boolean = false
        override val isBrandBannerOnColorEnabled: Boolean = false
        override val hostSiloName: String = String.empty()
        override val moderatorSiloName: String = String.empty()
        override val hasCustomRoleSilos: Boolean = false
        override val headerVideo: HeaderVideoData = HeaderVideoData()
        override val subtitle: String = ""
        override val features = emptyList<Feature<*>>()
        override val feedFeature: Feed<*> = Feed.EMPTY
        override val eventFeature: Event<*> = Event.EMPTY
        override val discoveryFeature: Discovery<*> = Discovery.EMPTY
        override val memberListFeature: MemberList<*> = MemberList.EMPTY
        // Overridden to a constant, so the placeholder never consults User.current() or
        // Network.current().
        override val canCurrentUserGoLive: Boolean = false
        override val attributionDisplayName: String = String.empty()
        override val inviteLink: String = String.empty()
        override val inviteTitleString = MNString.EMPTY
        override fun buildInfoText(): MNString = MNString.EMPTY
        override fun buildMemberCountText(): MNString = MNString.EMPTY
        override fun canCreateSpace(spaceType: String?): Boolean = false
        override fun canInvite(): Boolean = false
        override fun fetchTrackingInfoIfNeeded() = Unit
        override fun hasArticleCreationLink(): Boolean = false
        override fun hasEventCreationLink(): Boolean = false
        override fun hasHeaderVideo(): Boolean = false
        override fun hasSuggestedPlan(): Boolean = false
        override val suggestedPlanBundlePlanType: String = ""
        override val isSuggestedPlanBundleTypeMultiple: Boolean = false
        override fun reorderFeatureTabs(data: FlexSpaceFeaturesReorderedData) = Unit
        override val suggestedPlan: PlanData = PlanData()
        override val isHost: Boolean = false
        override val isModerator: Boolean = false
        override val isMember: Boolean = false
        // Both flag overloads return false, and isHost, isModerator and isMember are false. As a
        // result, every flag-derived property is false here and canCreate returns false for every
        // post type.
        override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean = false
        override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean = false
    }

    // Lookups narrow the shared Spaces cache to OwnableSpace and never return null.
    companion object : SpaceRepository<OwnableSpace>
    {
        @JvmStatic
        override fun get(spaceId: Long): OwnableSpace = Spaces.get(spaceId) as? OwnableSpace ?: EMPTY

        @JvmStatic
        override fun getOrFetch(handler: SubscriptionHandler?,
                                spaceId: Long,
                                inviteToken: String?,
                                referralToken: String?,
                                onSuccess: MNConsumer<OwnableSpace>,
                                onError: MNConsumer<CommandError>)
        {
            // A cached OwnableSpace is delivered at once through onSuccess with no network call,
            // and the tokens are ignored.
            val space = Spaces.get(spaceId)
            if (space is OwnableSpace)
            {
                return onSuccess.accept(space)
            }

            refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
        }

        @JvmStatic
        override fun refresh(handler: SubscriptionHandler?,
                             spaceId: Long,
                             inviteToken: String?,
                             referralToken: String?,
                             onSuccess: MNConsumer<OwnableSpace>,
                             onError: MNConsumer<CommandError>)
        {
            get(spaceId).takeIf { it.isValid }?.let { space ->
                space.refresh(
                    handler,
                    onSuccess = { onSuccess.accept(space)},
                    onError
                )
            } ?: Space.refresh(
                handler,
                spaceId,
                inviteToken,
                referralToken,
                onSuccess = { fetched ->
                    if (fetched is OwnableSpace) onSuccess.accept(fetched) else onError.accept(CommandError.genericError())
                },
                onError
            )
        }

        /**
         * Rebuilt on every read from the current network's link, so switching networks changes the
         * result. The path is appended with no separator added.
         */
        val AMBASSADOR_FALLBACK_TEMPLATE: String
            get() = "${Network.current().networkLink}ambassador?from_mighty_mobile_app=1&amp;muat=%24MUAT%24"
    }
}
