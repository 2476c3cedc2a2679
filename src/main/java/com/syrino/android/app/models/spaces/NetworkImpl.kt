/*
 * Wraps a NetworkData snapshot as an observable network model. Nearly every property is a getter
 * that reads the current data on each call, so swapping data changes them all at once. refresh
 * swaps the data through applyRefreshedNetworkData, which updates the four feature objects in
 * place, recomputes the cached avatar, color and timestamp values, and assigns the model to flow.
 * A separate map of FlexSpace collections is filled by fetchFlexSpaceCollections and edited by the
 * collection and space methods. After most edits, the sorted list is emitted on
 * flexSpaceCollectionsFlow from the application coroutine scope, and feature tabs are rebuilt from
 * the data's navigation tabs at construction and after reordering.
 */
package com.syrino.android.app.models.spaces

import app.actions.ResultMappingConsumer
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.NetworkDiscoveryImpl
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.models.spaces.features.NetworkMemberListImpl
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.webui.InAppDomainData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.appendPathBeforeQuery
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.midetec.FlexSpaceCollectionImpl
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.features.midetec.data.NavigationMenuData
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData
import com.syrino.android.features.midetec.data.pusher.FlexSpaceFeaturesReorderedData
import com.syrino.android.features.midetec.data.pusher.FlexSpaceMovedData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.net.URISyntaxException
import java.text.NumberFormat
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * data is a var so a refresh can replace it wholesale; the getters below re-read it each time, but
 * values copied out of it (grey avatar URLs, ambassador color, features) only change when cache or
 * the feature updates run.
 */
class NetworkImpl(private var data: NetworkData) : BaseObservable(), Network {

    companion object {
        /**
         * Used by ssoName when the provider's own name is blank.
         */
        @StringRes private val DEFAULT_SSO_PROVIDER_SILO_NAME_RES = R.string.silo_default_sso_provider

        /**
         * The order matters: data is replaced first so that the feature updates and cache() read
         * the new values, and onComplete runs only after the model is fully updated, before the
         * local broadcast goes out.
         */
        internal fun applyRefreshedNetworkData(
            networkImpl: NetworkImpl,
            onComplete: MNAction,
            data: NetworkData
        ) {
            Timber.d("Successfully refreshed the network data")
            networkImpl.data = data
            with(networkImpl) {
                feedFeature.updateData(data)
                eventFeature.updateData(data)
                discoveryFeature.updateData(data)
                memberListFeature.updateData(data)
                flow.value = this
                cache()
            }
            // The feature tab list itself is not rebuilt here; only the existing feature objects
            // receive the new data.
            MNCallback.safeInvoke(onComplete)
            BroadcastUtil.sendLocalBroadcast("event:data:network_refresh")
        }

        /**
         * Replaces the whole collection map with one built from the navigation menu; each
         * collection is built with the menu's full spaces list.
         */
        private fun applyNavigationMenu(
            networkImpl: NetworkImpl,
            onComplete: MNAction,
            handler: SubscriptionHandler?,
            navigationMenuData: NavigationMenuData
        ) {
            // associateBy keeps the last collection for a repeated id; toMutableMap keeps
            // insertion order, which later breaks ties when sorting by position.
            networkImpl.flexSpaceCollectionsMap = navigationMenuData.flexSpaceCollections
                .map { FlexSpaceCollectionImpl(it, navigationMenuData.spaces) }
                .associateBy(FlexSpaceCollection::id)
                .toMutableMap()

            // The emission is launched, not awaited, so onComplete below can run before collectors
            // see the new list.
            MBApplication.scope.launch {
                networkImpl.flexSpaceCollectionsFlow.emit(networkImpl.flexSpaceCollections)
            }

            onComplete.run()
            // Indicators are fetched after success has already been reported; their outcome is
            // only logged and never reaches the caller of fetchFlexSpaceCollections.
            networkImpl.fetchIndicators(
                handler,
                MNAction { Timber.d("Successfully fetched the indicators for the current network") },
                MNConsumer { Timber.e("Failed to fetch the indicators for the current network") },
            )
        }
    }

    /**
     * Loaded from shared preferences in cache() and overwritten with server time when the past-due
     * popup is dismissed.
     */
    override var lastPastDueReminderTimestamp: Long = 0L

    // region StateFlows
    override val flow = MutableStateFlow<Network>(this)
    // endregion

    // region FlexSpace Features
    private var flexSpaceCollectionsMap: MutableMap<Long, FlexSpaceCollection> = mutableMapOf()
    /**
     * No replay and one extra buffer slot with DROP_OLDEST, so emit never suspends; a slow
     * collector sees only the newest list, and a new collector gets nothing until the next
     * emission.
     */
    override val flexSpaceCollectionsFlow = MutableSharedFlow<List<FlexSpaceCollection>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Built fresh on every read. For example, positions A=2, B=0, C=1 give the order B, C, A;
     * equal positions keep map insertion order because sortedBy is stable.
     */
    override val flexSpaceCollections: List<FlexSpaceCollection>
        get() = flexSpaceCollectionsMap.values.toList().sortedBy { it.position }

    /**
     * An existing collection with the same id is replaced.
     */
    override fun insertFlexSpaceCollection(collection: FlexSpaceCollection) {
        flexSpaceCollectionsMap[collection.id] = collection
        MBApplication.scope.launch {
            flexSpaceCollectionsFlow.emit(flexSpaceCollections)
        }
    }

    override fun updateFlexSpaceCollection(
        data: CollectionUpdatedData
    ): FlexSpaceCollection? {
        // An unknown collection id returns null and emits nothing.
        return flexSpaceCollectionsMap[data.getCollectionId()]?.also {
            it.updateData(data)
            MBApplication.scope.launch {
                flexSpaceCollectionsFlow.emit(flexSpaceCollections)
            }
        }
    }

    /**
     * Emits only when something was actually removed.
     */
    override fun removeFlexSpaceCollection(collectionId: Long): FlexSpaceCollection? {
        return flexSpaceCollectionsMap.remove(collectionId)?.also {
            MBApplication.scope.launch {
                flexSpaceCollectionsFlow.emit(flexSpaceCollections)
            }
        }
    }

    /**
     * Ids not in the map are skipped, yet one emission is still launched after the loop, even if
     * nothing matched.
     */
    override fun reorderFlexSpaceCollections(positionMap: Map<Long, Int>) {
        positionMap.forEach { (id: Long, position: Int) ->
            flexSpaceCollectionsMap[id]?.reposition(position)
        }
        MBApplication.scope.launch {
            flexSpaceCollectionsFlow.emit(flexSpaceCollections)
        }
    }

    /**
     * The target collection comes from the tiny data's collectionId; if it is unknown, nothing
     * changes and nothing is emitted.
     */
    override fun updateFlexSpace(flexSpaceTinyData: FlexSpaceTinyData) {
        flexSpaceCollectionsMap[flexSpaceTinyData.collectionId]?.also {
            it.updateFlexSpace(flexSpaceTinyData)
            MBApplication.scope.launch {
                flexSpaceCollectionsFlow.emit(flexSpaceCollections)
            }
        }
    }

    /**
     * The space is removed from the old collection first; if the new collection id is unknown, the
     * space ends up in no collection while the emission still happens.
     */
    override fun updateFlexSpaceCollection(data: FlexSpaceMovedData) {
        flexSpaceCollectionsMap[data.getOldCollectionId()]?.removeFlexSpace(data.getSpaceId())?.also { tinyData ->
            flexSpaceCollectionsMap[data.getNewCollectionId()]?.addFlexSpace(tinyData)
            MBApplication.scope.launch {
                flexSpaceCollectionsFlow.emit(flexSpaceCollections)
            }
        }
    }

    /**
     * Scans collections in map order and stops at the first one that held the space. The list is
     * emitted whether or not anything was removed.
     */
    override fun removeFlexSpace(spaceId: Long): Boolean {
        var removed: FlexSpaceTinyData? = null
        for((_, collection) in flexSpaceCollectionsMap) {
            removed = collection.removeFlexSpace(spaceId)
            if (removed != null) break
        }
        MBApplication.scope.launch {
            flexSpaceCollectionsFlow.emit(flexSpaceCollections)
        }
        return removed != null
    }

    /**
     * The early return false leaves the whole function without emitting when the collection lacks
     * the space; an unknown collectionId also yields false.
     */
    override fun removeFlexSpace(spaceId: Long, collectionId: Long, newSpacesCount: Int?): Boolean {
        return flexSpaceCollectionsMap[collectionId]?.let {
            if (it.mideTec.none { tinyData -> tinyData.id == spaceId }) return false
            val removed = it.removeFlexSpace(spaceId, newSpacesCount)
            MBApplication.scope.launch {
                flexSpaceCollectionsFlow.emit(flexSpaceCollections)
            }
            removed != null
        } ?: false
    }

    /**
     * Reorders spaces within one collection; an unknown collection id is a no-op with no emission.
     */
    override fun reorderMideTec(collectionId: Long, positionMap: Map<Long, Int>) {
        flexSpaceCollectionsMap[collectionId]?.apply {
            this.repositionMideTec(positionMap)
            MBApplication.scope.launch {
                flexSpaceCollectionsFlow.emit(flexSpaceCollections)
            }
        }
    }
    // endregion

    // region Feature Tabs
    override var greyLightAvatarUrl: String = ImgUtil.generateGreyScaleImagePath(data.avatarImageUrl)
    override var greyDarkAvatarUrl: String = ImgUtil.generateGreyScaleImagePath(data.avatarDarkModeUrl)
    override var ambassadorColor: MNColor = MNColor.EMPTY

    /**
     * Matches the "Network" branch in getSettingsLinkForType and getSiloName.
     */
    override val type: String = "Network"

    // Features
    override var feedFeature: NetworkFeedImpl = NetworkFeedImpl(data)
    override var eventFeature: NetworkEventImpl = NetworkEventImpl(data)
    override var discoveryFeature: NetworkDiscoveryImpl = NetworkDiscoveryImpl(data)
    override var memberListFeature: NetworkMemberListImpl = NetworkMemberListImpl(data)
    override val onlineLiveSpaces = GlobalLiveSpaces.create()
    override val welcomeChecklist = WelcomeChecklist.create()

    /**
     * Only populateFeatureTabs writes this list; it clears and refills it.
     */
    override val features: MutableList<Feature<*>> = mutableListOf()

    override val hasCustomRoleSilos: Boolean = true

    override val shouldShowGlobalLiveGallery: Boolean
        get() = !onlineLiveSpaces.isEmpty()

    /**
     * The welcome checklist is shown only when the flag is on and the checklist is neither
     * complete nor empty. A non-empty live gallery always suppresses it.
     */
    override val shouldShowWelcomeChecklist: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.WELCOME_CHECKLIST) &&
                !welcomeChecklist.isComplete &&
                !welcomeChecklist.isEmpty &&
                !shouldShowGlobalLiveGallery

    /**
     * Searches the sorted copy linearly; an unknown id gives an empty string rather than null.
     */
    override fun getFlexSpaceCollectionName(collectionId: Long): String {
        return flexSpaceCollections.firstOrNull { it.id == collectionId }?.name ?: String.empty()
    }

    /**
     * Returns true at the first space with a matching id across all collections.
     */
    override fun hasFlexSpaceInCollections(flexSpaceId: Long): Boolean {
        flexSpaceCollections.forEach { collection ->
            collection.mideTec.forEach { space ->
                if (space.id == flexSpaceId) return true
            }
        }
        return false
    }

    /**
     * This block must stay below the feature properties, since populateFeatureTabs reads them and
     * property initializers run in declaration order.
     */
    init {
        if (data.isNotEmpty()) cache()
        populateFeatureTabs()
    }

    /**
     * Clearing first keeps repeated calls from duplicating tabs. Unrecognised feature names map to
     * Feature.EMPTY before the isEnabled filter, and the result is ordered by each feature's
     * position.
     */
    fun populateFeatureTabs() {
        features.clear()

        data.navigationTabs.map {
            when (it.feature) {
                "feed" -> feedFeature
                "events" -> eventFeature
                "discovery" -> discoveryFeature
                "member_list" -> memberListFeature
                else -> Feature.EMPTY
            }
        }
            .filter(Feature<*>::isEnabled)
            .sortedBy(Feature<*>::position)
            .also(features::addAll)
    }
    // endregion

    // region Original
    override val id get() = data.id
    override val name get() = data.name
    override val networkLink get() = data.communityLink

    override val createdAt get() = data.createdAt
    override val updatedAt get() = data.updatedAt
    override val lastActivityAt get() = data.lastActivityAt

    override val creatorId get() = data.creatorId
    override val memberCount get() = data.memberCount
    override val hostCount get() = data.hostCount

    override val description get() = data.description
    override val subtitle get() = data.subtitle
    override val lightAvatarUrl get() = data.avatarImageUrl
    /**
     * Falls back to the light avatar when the dark-mode URL is blank or null.
     */
    override val darkAvatarUrl get() = data.avatarDarkModeUrl.takeIf { it.isNotBlankOrNull() } ?: lightAvatarUrl

    override val headerImageUrl get() = data.headerImageUrl
    override val privacy get() = data.privacy
    override val purpose get() = data.purpose
    override fun hasPurpose() = data.purpose.isNotBlank()

    override val headerVideo get() = data.headerVideo
    override fun hasHeaderVideo() = !data.headerVideo.isEmpty()

    override val theme get() = data.theme
    override val overrideTheme get() = data.theme
    /**
     * A blank ambassador link becomes the shared fallback template.
     */
    override val ambassadorLink: MNString get() {
        return MNString.fromString(data.ambassadorLink).ifBlank(OwnableSpace.AMBASSADOR_FALLBACK_TEMPLATE)
    }

    /**
     * The banner URL wins. For example, banner "" with fixed-ratio "x.png" yields "x.png"; both
     * blank yields "".
     */
    override val backgroundImageUrl: String
        get() {
            val bannerImageUrl = data.backgroundImageBannerUrl
            return if (bannerImageUrl.isBlank()) data.backgroundImageBannerFixedRatioUrl
            else bannerImageUrl
        }

    override val hasBackgroundImage get() = backgroundImageUrl.isNotBlank()
    /**
     * True only in the case where backgroundImageUrl fell back to the fixed-ratio image.
     */
    override val isBackgroundImageFixedRatio get() =
        data.backgroundImageBannerUrl.isBlank() && data.backgroundImageBannerFixedRatioUrl.isNotBlank()

    override val brandBannerDarkModeUrl get() = data.brandBannerDarkModeUrl
    override val brandBannerOnColorUrl get() = data.brandBannerOnColorUrl
    /**
     * Both brand banner flags require ADVANCED_BRANDING plus a non-blank (dark) or non-empty
     * (on-color) URL.
     */
    override val isBrandBannerDarkModeEnabled get() =
        isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerDarkModeUrl.isNotBlank()
    override val isBrandBannerOnColorEnabled get() =
        isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerOnColorUrl.isNotEmpty()

    override val location get() = data.location
    override val channelName get() = data.channelName
    override val presenceChannelName get() = data.presenceChannelName
    override val companyUrl get() = data.companyUrl
    override val calendarLink get() = data.calendarLink
    override val attributionDisplayName get() = data.attributionDisplayName

    override val billingUpgradeLink get() = data.billingUpgradeLink
    override val canUpgradeBillingPlan get() = data.canUpgradeBillingPlan
    override val suggestedPlan get() = data.suggestedPlan
    override fun hasSuggestedPlan() = suggestedPlan.isNotEmpty
    override val suggestedPlanBundlePlanType get() = data.suggestedPlanBundlePlanType
    /**
     * Exact string comparison, so any other value, including different casing, gives false.
     */
    override val isSuggestedPlanBundleTypeMultiple get() =
        data.suggestedPlanBundleType == "internal_multiple"

    /**
     * A bundleCount of 1 gives false and 2 gives true.
     */
    override fun hasMultipleBundles() = data.bundleCount > 1

    override fun hasFreeBundles() = data.hasFreeBundles
    override fun hasBundles() = data.hasBundles

    /**
     * The flag marks digital plans as read-only, so purchase is allowed only when it is off.
     */
    override fun canPurchaseDigitalPlans() = !isFeatureFlagEnabled(FeatureFlag.ANDROID_READ_ONLY_DIGITAL_PLANS)
    override val customerAnalyticsKey get() = data.customerAnalyticsKey
    override fun hasCustomerAnalyticsKey() = customerAnalyticsKey.isNotBlank()
    override val ambassadorProgramTitle get() = data.ambassadorProgram.title
    override val ambassadorProgramDescription get() = data.ambassadorProgram.description
    override val ambassadorImageUrl get() = data.ambassadorProgram.imageUrl
    override val ambassadorLevels get() = data.ambassadorProgram.levels
    override val ambassadorReferralsTitle: MNString get() =
        MNString.fromStringRes(R.string.ambassador_referrals)

    override fun getAmbassadorLevelById(levelId: Long): AmbassadorLevel {
        // Never returns null: an unknown level id yields a level built from default
        // AmbassadorLevelData.
        val data = ambassadorLevels.firstOrNull { it.id == levelId } ?: AmbassadorLevelData()
        return AmbassadorLevel(data)
    }

    override val inviteLink get() = data.inviteLink

    override val ssoAuthenticationUrl get() = data.ssoProvider.authLink
    override val ssoRegistrationUrl get() = data.ssoProvider.registerLink
    override val isSSO get() = data.ssoEnabled
    /**
     * Public sign-up requires a network that is neither private, secret nor SSO-enabled; token
     * sign-up only excludes SSO.
     */
    override fun allowPublicSignUp() = !isPrivate && !isSecret && !isSSO
    override fun allowTokenSignUp() = !isSSO

    /**
     * A registration URL counts only while SSO is enabled.
     */
    override fun hasSSORegistrationUrl() = isSSO && ssoRegistrationUrl.isNotBlank()
    override val ssoName get() = MNString.fromString(data.ssoProvider.name).ifBlank(
        DEFAULT_SSO_PROVIDER_SILO_NAME_RES
    )

    override val ssoUseInternalBrowser get() = data.ssoProvider.useInAppBrowser
    override val isSSOAvatarLocked get() = data.ssoProvider.lockAvatar
    override val isSSOMiniBioLocked get() = data.ssoProvider.lockShortBio

    override val stripeApiKey get() = data.stripePublishableKey

    override val customLinks: List<CustomLinkData>
        get() = data.customLinks

    /**
     * Returns a new ArrayList, so callers changing it do not touch data's list; customLinks above
     * returns data's list directly.
     */
    override val inAppDomains: List<InAppDomainData>
        get() = ArrayList(data.inAppDomains)

    override val externalTermsUrl get() = data.externalPolicyUrl

    override val externalTermsName: String get() {
        // Falls back to the network name when the policy name is blank.
        return data.getExternalPolicyName().ifBlank { name }
    }
    override fun hasExternalTerms() = externalTermsUrl.isNotBlank()
    override val isCurrent: Boolean get() = Network.isCurrent(this)
    override val isValid get() = data.isNotEmpty()

    override val settingsLink get() = data.settingsLink
    override val settingsMembersLink get() = data.settingsMembersLink
    override val manageZoomUrl get() = data.manageZoomLink
    override val articleCreationLink get() = data.articleCreationLink
    override fun hasArticleCreationLink() = articleCreationLink.isNotBlank()

    override val eventCreationLink get() = data.eventCreationLink
    override fun hasEventCreationLink() = eventCreationLink.isNotBlank()

    override val addSpaceLink get() = data.flexSpaceCreationLink

    /**
     * Depends only on the current user, not on which network this is.
     */
    override fun canInvite(): Boolean = User.current().canNetworkInvite()

    /**
     * Because && binds tighter than ||, the native-video flag is always required. Then hosts may
     * upload, moderators may upload only with the moderator flag, and anyone may upload when the
     * member flag is on.
     */
    override fun canUploadVideos(): Boolean {
        return isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO) &&
                (User.current().isHost ||
                        isFeatureFlagEnabled(FeatureFlag.MODERATOR_NATIVE_VIDEO_CREATION) && User.current().isModerator ||
                        isFeatureFlagEnabled(FeatureFlag.MEMBER_NATIVE_VIDEO_CREATION))
    }

    override val isTopMembersFeatureEnabled get() = data.topMembersEnabled

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag) =
        data.isFeatureFlagEnabled(featureFlag)

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag) =
        data.isFeatureFlagEnabled(featureFlag)

    /**
     * Only the "FlexSpace" type can be created, and only by a host or moderator.
     */
    override fun canCreateSpace(spaceType: String?) =
        spaceType == "FlexSpace" && isHostOrModerator

    /**
     * The current user's roles apply only while this is the current network; for any other network
     * these three getters return false.
     */
    override val isHost: Boolean
        get()= if (isCurrentNetwork()) User.current().isHost else false

    override val isModerator: Boolean
        get()= if (isCurrentNetwork()) User.current().isModerator else false

    override val isMember: Boolean
        get()= if (isCurrentNetwork()) User.current().isMember() else false

    /**
     * "Network" returns the raw settings link, while "FlexSpace" inserts a "spaces" path segment
     * before the query, which can throw URISyntaxException. Any other type gives an empty string.
     */
    @Throws(URISyntaxException::class)
    override fun getSettingsLinkForType(spaceType: String?): String {
        return when(spaceType) {
            "Network" -> data.settingsLink
            "FlexSpace" -> settingsLink.appendPathBeforeQuery("spaces")
            else -> ""
        }
    }

    /**
     * Propagates the URISyntaxException from getSettingsLinkForType.
     */
    @Throws(URISyntaxException::class)
    override fun hasSettingsLinkForType(spaceType: String?): Boolean {
        return getSettingsLinkForType(spaceType).isNotBlank()
    }

    /**
     * The id (and instance index) are filled into the templated links from data by UrlUtil.
     */
    override fun getEventEditLink(id: Long) = UrlUtil.fillPlaceholderId(data.eventEditLink, id)
    override fun getEventEditLink(id: Long, instanceIndex: String?) =
        UrlUtil.fillPlaceholderIdAndInstanceIndex(data.eventInstanceEditLink, id, instanceIndex)

    override fun getEventSettingsLink(eventId: Long) = UrlUtil.fillPlaceholderId(data.eventSettingsLink, eventId)

    override fun getEventInstanceSettingsLink(eventId: Long, instanceIndex: String?) =
        UrlUtil.fillPlaceholderIdAndInstanceIndex(data.eventInstanceSettingsLink, eventId, instanceIndex)

    override fun getArticleEditLink(id: Long) = UrlUtil.fillPlaceholderId(data.articleEditLink, id)

    override fun getCourseWorkEditLink(id: Long) = UrlUtil.fillPlaceholderId(data.courseWorkEditLink, id)

    /**
     * Writes straight into the current data's enabledFeatures, so the change is lost once refresh
     * replaces data.
     */
    override fun toggleIndividualPrivateChatControl(isEnabled: Boolean) {
        data.enabledFeatures[FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL.fieldName] = isEnabled
    }

    override fun togglePrivateChat(isEnabled: Boolean) {
        data.enabledFeatures[FeatureFlag.PRIVATE_CHAT.fieldName] = isEnabled
    }

    /**
     * Starts from the interface's default tag data and overrides the avatar and enabled features
     * with this network's values.
     */
    override fun toTagData(): TagData {
        val tagData = super.toTagData()
        tagData.avatarUrl = lightAvatarUrl
        tagData.enabledFeatures = data.enabledFeatures
        return tagData
    }
    // endregion

    override fun cache() {
        // With empty data the previously derived values are left untouched.
        if (data.isEmpty) return

        greyLightAvatarUrl = ImgUtil.generateGreyScaleImagePath(data.avatarImageUrl)
        greyDarkAvatarUrl = ImgUtil.generateGreyScaleImagePath(data.avatarDarkModeUrl)

        ambassadorColor = MNColor.fromString(data.ambassadorProgram.color)
        // The stored timestamp is looked up under a key derived from this network's id.
        lastPastDueReminderTimestamp = SharedPrefUtil.getLong(SharedPrefsConfig.getLastPastDueReminderTimestampKey(id))
    }

    override val siloName get() = MNString.fromStringRes(R.string.network)
    /**
     * Unknown or null space types give MNString.EMPTY; "Segment" uses the network-configurable
     * name with its fallback.
     */
    override fun getSiloName(spaceType: String?): MNString {
        return when(spaceType) {
            "FlexSpace" -> MNString.fromStringRes(R.string.space)
            "Segment" -> segmentSiloName
            "Network" -> MNString.fromStringRes(R.string.network)
            else -> MNString.EMPTY
        }
    }

    override val contributorSiloName: String get() = data.contributorSilo.name
    override val hostSiloName: String get() = data.hostSilo.name
    override val moderatorSiloName: String get() = data.moderatorSilo.name
    /**
     * Blank segment silo names fall back to the default singular and plural resources.
     */
    override val segmentSiloName: MNString get() = MNString.fromString(data.segmentSilo.name).ifBlank(
        R.string.silo_default_segment
    )
    override val segmentSiloPluralName: MNString get() = MNString.fromString(data.segmentSilo.pluralName).ifBlank(
        R.string.silo_default_segment_plural
    )

    override val passwordStrengthHint: String get() = data.passwordStrengthHint
    override val inviteTitleString: MNString get() = MNString.fromStringRes(R.string.invite)
    override val groupManagementTitle: MNString get() = MNString.fromStringRes(R.string.network_settings)

    override fun getSiloPluralName(spaceType: String?): MNString = when(spaceType) {
        "Network" -> MNString.fromStringRes(R.string.networks)
        "Segment" -> segmentSiloPluralName
        "FlexSpace" -> MNString.fromStringRes(R.string.spaces)
        else -> MNString.EMPTY
    }

    /**
     * Paid networks show the premium label in place of the privacy value, with the first letter
     * capitalized in either case.
     */
    override fun buildInfoText(): MNString {
        val privacyString = MNString.fromString(privacy)
        val infoPrivacyString = if (isPaid) {
            MNString.fromStringRes(R.string.space_premium)
        } else {
            privacyString
        }
        return MNString.fromStringRes(
            R.string.network_info_template,
            name,
            infoPrivacyString.capitalizeFirstLetter()
        )
    }

    override fun buildMemberCountText(): MNString {
        // Uses the default locale's grouping, so 1234 may render as "1,234", while the raw count
        // picks the plural form.
        val formattedMemberCount = NumberFormat.getInstance().format(memberCount.toLong())
        return MNString.fromPluralStringRes(
            R.plurals.member_count,
            memberCount,
            formattedMemberCount
        )
    }

    /**
     * The request uses the user's token only when this is the current network and the session
     * holds a token for its id. On success, the new data is applied before onSuccess runs.
     */
    override fun refresh(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Refreshing Network %s (%s)...", name, id)

        NetworkPresenter.getNetwork(
            handler,
            id,
            isCurrent && AppSession.hasUserToken(id),
            { networkData -> applyRefreshedNetworkData(this, onSuccess, networkData) },
            { error -> onError.accept(error) }
        )
    }

    override fun fetchFlexSpaceCollections(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Non-members skip the request and report success at once, leaving the collection map
        // unchanged.
        if (isMember) {
            NetworkPresenter.getFlexSpaceNavigation(
                handler,
                {
                    applyNavigationMenu(this@NetworkImpl, onSuccess, handler, it)
                },
                onError
            )
        } else {
            Timber.d("Skipped fetching FlexSpace Collections since we're not a member of the Network yet!")
            onSuccess.run()
        }
    }

    override fun fetchIndicators(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The indicator result is discarded; callers learn only success or failure.
        NetworkPresenter.getIndicators(handler, id, { onSuccess.run() }, onError)
    }

    /**
     * The unchecked cast only adapts onSuccess to the presenter's consumer type; list element
     * types are not checked at runtime.
     */
    override fun fetchLiveSpaces(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<LiveSpace>>,
        onError: MNConsumer<CommandError>
    ) {
        // The listed spaces go through the space cache, where a live space's screen finds them.
        @Suppress("UNCHECKED_CAST")
        NetworkPresenter.getLiveSpaces(
            handler,
            ResultMappingConsumer(0, onSuccess as MNConsumer<Any?>),
            onError
        )
    }

    /**
     * The parameter shadows the property, hence this.data. Tab ids missing from the navigation
     * tabs are ignored. The tabs are then rebuilt before the event is sent, so listeners see the
     * new order.
     */
    override fun reorderFeatureTabs(data: FlexSpaceFeaturesReorderedData) {
        data.positionMap.forEach { (id: Long, position: Int) ->
            this.data.navigationTabs.firstOrNull { it.id == id }?.also { it.position = position }
        }
        populateFeatureTabs()
        MBApplication.eventBus.send(OwnableSpaceFeaturesReorganizedEvent(this), MBApplication.scope)
    }

    /**
     * Networks need no tracking info, so this is intentionally empty.
     */
    override fun fetchTrackingInfoIfNeeded() { }

    /**
     * The server clock is used instead of the device clock, and the value is kept both in memory
     * and in shared preferences.
     */
    override fun trackPastDueReminderPopupDismissed() {
        lastPastDueReminderTimestamp = TimeKeeper.getInstance().serverTimeMillis
        SharedPrefUtil.putLong(
            SharedPrefsConfig.getLastPastDueReminderTimestampKey(),
            lastPastDueReminderTimestamp
        )
    }
}
