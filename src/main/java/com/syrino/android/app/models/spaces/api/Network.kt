/*
 * Declares the community model that callers read through the session: flex space collections with
 * their change flow and edit operations, sign-up, SSO, billing and ambassador settings, web
 * settings links, and fetches that answer through callbacks. EMPTY implements every member with a
 * neutral value, delegates the OwnableSpace members to OwnableSpace.EMPTY and fails each fetch at
 * once, so code can hold a Network without null checks. The companion reads the current and
 * intermediate networks from AppSession and treats a network as present only when its isValid is
 * true, so an invalid intermediate value resolves to EMPTY or, on request, to the current network.
 * from wraps server NetworkData in NetworkImpl.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.Flowable
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.webui.InAppDomainData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData
import com.syrino.android.features.midetec.data.pusher.FlexSpaceMovedData
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A community: the top-level ownable space that holds the flex space collections, the sign-up and
 * SSO settings, the plans and the links into the web settings. The session keeps a current one
 * and, while switching or onboarding, an intermediate one.
 */
interface Network : OwnableSpace, Flowable<Network> {

    /*=========================================*
     * Flex space collections
     *=========================================*/

    val flexSpaceCollectionsFlow: SharedFlow<List<FlexSpaceCollection>>
    /**
     * The plain list of collections, read without collecting flexSpaceCollectionsFlow; EMPTY
     * answers an empty list.
     */
    val flexSpaceCollections: List<FlexSpaceCollection>
    /**
     * Takes a whole collection object; the update, remove and reorder operations below address
     * collections by their Long id or through pusher data.
     */
    fun insertFlexSpaceCollection(collection: FlexSpaceCollection)
    /**
     * The result is nullable; EMPTY always returns null, so callers must handle a null collection.
     */
    fun updateFlexSpaceCollection(data: CollectionUpdatedData): FlexSpaceCollection?
    fun updateFlexSpaceCollection(data: FlexSpaceMovedData)
    /**
     * Nullable like the update above; EMPTY returns null for any id.
     */
    fun removeFlexSpaceCollection(collectionId: Long): FlexSpaceCollection?
    fun reorderFlexSpaceCollections(positionMap: Map<Long, Int>)
    /**
     * Takes the small FlexSpaceTinyData form rather than a full space; EMPTY ignores it.
     */
    fun updateFlexSpace(flexSpaceTinyData: FlexSpaceTinyData)
    /**
     * Answers a Boolean; EMPTY answers false for any id.
     */
    fun removeFlexSpace(spaceId: Long): Boolean
    /**
     * This overload also names the collection and a nullable new space count; EMPTY answers false.
     */
    fun removeFlexSpace(spaceId: Long, collectionId: Long, newSpacesCount: Int?): Boolean
    /**
     * positionMap maps Long ids to Int positions within the collection given by collectionId.
     */
    fun reorderMideTec(collectionId: Long, positionMap: Map<Long, Int>)
    /**
     * Returns a non-null String; EMPTY answers an empty string for any id.
     */
    fun getFlexSpaceCollectionName(collectionId: Long): String
    /**
     * EMPTY answers false for every id, since it has no collections.
     */
    fun hasFlexSpaceInCollections(flexSpaceId: Long): Boolean

    /*=========================================*
     * Properties
     *=========================================*/

    var lastPastDueReminderTimestamp: Long
    /**
     * Declared var so callers can assign these three appearance values on the interface itself.
     */
    var greyLightAvatarUrl: String
    var greyDarkAvatarUrl: String
    var ambassadorColor: MNColor
    /**
     * Non-null object; EMPTY builds its instance lazily on first read.
     */
    val onlineLiveSpaces: GlobalLiveSpaces
    val welcomeChecklist: WelcomeChecklist
    val shouldShowGlobalLiveGallery: Boolean
    val shouldShowWelcomeChecklist: Boolean
    val networkLink: String
    val purpose: String
    /**
     * Companion check for purpose; EMPTY pairs an empty purpose with false.
     */
    fun hasPurpose(): Boolean
    val channelName: String
    val presenceChannelName: String
    val billingUpgradeLink: String
    /**
     * Read next to billingUpgradeLink; EMPTY gives false and an empty link.
     */
    val canUpgradeBillingPlan: Boolean
    fun hasMultipleBundles(): Boolean
    fun hasFreeBundles(): Boolean
    fun hasBundles(): Boolean
    /**
     * EMPTY answers false here and in the three bundle checks above.
     */
    fun canPurchaseDigitalPlans(): Boolean
    val customerAnalyticsKey: String
    /**
     * Paired with customerAnalyticsKey; EMPTY pairs an empty key with false.
     */
    fun hasCustomerAnalyticsKey(): Boolean
    val ambassadorProgramTitle: String
    val ambassadorProgramDescription: String
    val ambassadorImageUrl: String
    val ambassadorLevels: List<AmbassadorLevelData>
    /**
     * Returns a non-null AmbassadorLevel for any id, so callers get no null for an unknown level
     * from this signature.
     */
    fun getAmbassadorLevelById(levelId: Long): AmbassadorLevel
    val ssoAuthenticationUrl: String
    val ssoRegistrationUrl: String
    /**
     * One of the SSO values below; EMPTY reports false for all the Boolean checks and empty
     * strings for both URLs.
     */
    val isSSO: Boolean
    fun allowPublicSignUp(): Boolean
    fun allowTokenSignUp(): Boolean
    fun hasSSORegistrationUrl(): Boolean
    /**
     * An MNString, not a plain String; EMPTY gives MNString.EMPTY.
     */
    val ssoName: MNString
    val ssoUseInternalBrowser: Boolean
    val isSSOAvatarLocked: Boolean
    val isSSOMiniBioLocked: Boolean
    /**
     * EMPTY holds an empty string here.
     */
    val stripeApiKey: String
    val customLinks: List<CustomLinkData>
    val inAppDomains: List<InAppDomainData>
    val externalTermsUrl: String
    val externalTermsName: String
    /**
     * Paired with externalTermsUrl and externalTermsName; EMPTY answers false with both empty.
     */
    fun hasExternalTerms(): Boolean
    /**
     * This instance property is separate from the companion isCurrent functions, which compare ids
     * with the session's network; EMPTY answers false here.
     */
    val isCurrent: Boolean
    val manageZoomUrl: String
    val addSpaceLink: String
    val articleCreationLink: String
    fun canUploadVideos(): Boolean
    val isTopMembersFeatureEnabled: Boolean
    /**
     * spaceType may be null; hasSettingsLinkForType takes the same argument so callers can check
     * before asking for the link.
     */
    fun getSettingsLinkForType(spaceType: String?): String
    fun hasSettingsLinkForType(spaceType: String?): Boolean
    /**
     * Two overloads; the second adds a nullable instance index, used alike by
     * getEventInstanceSettingsLink below.
     */
    fun getEventEditLink(id: Long): String
    fun getEventEditLink(id: Long, instanceIndex: String?): String
    fun getEventSettingsLink(eventId: Long): String
    fun getEventInstanceSettingsLink(eventId: Long, instanceIndex: String?): String
    fun getArticleEditLink(id: Long): String
    fun getCourseWorkEditLink(id: Long): String
    /**
     * Setters expressed as functions; EMPTY ignores both.
     */
    fun toggleIndividualPrivateChatControl(isEnabled: Boolean)
    fun togglePrivateChat(isEnabled: Boolean)
    /**
     * Silo names for a nullable space type, returned as MNString; EMPTY answers MNString.EMPTY for
     * any type.
     */
    fun getSiloName(spaceType: String?): MNString
    fun getSiloPluralName(spaceType: String?): MNString
    val segmentSiloName: MNString
    val segmentSiloPluralName: MNString
    val passwordStrengthHint: String

    /*=========================================*
     * Actions
     *=========================================*/

    fun cache()
    /**
     * EMPTY does nothing here, as it does for cache.
     */
    fun trackPastDueReminderPopupDismissed()
    /**
     * Each fetch takes a nullable SubscriptionHandler and reports through either onSuccess or
     * onError.
     */
    fun fetchFlexSpaceCollections(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun fetchIndicators(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    /**
     * Unlike the two fetches above, success delivers the fetched list of LiveSpace.
     */
    fun fetchLiveSpaces(handler: SubscriptionHandler?, onSuccess: MNConsumer<List<LiveSpace>>, onError: MNConsumer<CommandError>)

    /**
     * The placeholder network: no collections, no links, every check false, and fetches report a
     * generic error.
     */
    object EMPTY : Network, OwnableSpace by OwnableSpace.EMPTY {
        // Seeded with EMPTY itself and exposed read-only with no stored mutable reference, so
        // collectors receive EMPTY and no later value.
        override val flow: StateFlow<Network> = MutableStateFlow<Network>(this).asStateFlow()
        // The mutable flow is created with no replay and is not kept anywhere, so nothing can ever
        // emit on it and collectors wait without a value.
        override val flexSpaceCollectionsFlow: SharedFlow<List<FlexSpaceCollection>> =
            MutableSharedFlow<List<FlexSpaceCollection>>().asSharedFlow()
        // All the collection operations below are no-ops or return null, false or an empty string,
        // so this list stays empty.
        override val flexSpaceCollections: List<FlexSpaceCollection> = emptyList()
        override fun insertFlexSpaceCollection(collection: FlexSpaceCollection) = Unit
        override fun updateFlexSpaceCollection(data: CollectionUpdatedData): FlexSpaceCollection? = null
        override fun updateFlexSpaceCollection(data: FlexSpaceMovedData) = Unit
        override fun removeFlexSpaceCollection(collectionId: Long): FlexSpaceCollection? = null
        override fun reorderFlexSpaceCollections(positionMap: Map<Long, Int>) = Unit
        override fun updateFlexSpace(flexSpaceTinyData: FlexSpaceTinyData) = Unit
        override fun removeFlexSpace(spaceId: Long): Boolean = false
        override fun removeFlexSpace(spaceId: Long, collectionId: Long, newSpacesCount: Int?): Boolean = false
        override fun reorderMideTec(collectionId: Long, positionMap: Map<Long, Int>) = Unit
        override fun getFlexSpaceCollectionName(collectionId: Long): String = ""
        override fun hasFlexSpaceInCollections(flexSpaceId: Long): Boolean = false

        /**
         * Setters are kept so the session code can write them; nothing is persisted.
         */
        override var lastPastDueReminderTimestamp: Long = 0L
        // Plain backing fields, so values written here stay in memory for the lifetime of the
        // process.
        override var greyLightAvatarUrl: String = ""
        override var greyDarkAvatarUrl: String = ""
        override var ambassadorColor: MNColor = MNColor.EMPTY
        // Created on first read rather than when EMPTY is initialised; later reads return the same
        // instance.
        override val onlineLiveSpaces: GlobalLiveSpaces by lazy { GlobalLiveSpaces.create() }
        // Lazy for the same reason as onlineLiveSpaces: WelcomeChecklist.create() runs only on
        // first read.
        override val welcomeChecklist: WelcomeChecklist by lazy { WelcomeChecklist.create() }
        override val shouldShowGlobalLiveGallery: Boolean = false
        override val shouldShowWelcomeChecklist: Boolean = false
        override val networkLink: String = ""
        override val purpose: String = ""
        override fun hasPurpose(): Boolean = false
        override val channelName: String = ""
        override val presenceChannelName: String = ""
        override val billingUpgradeLink: String = ""
        override val canUpgradeBillingPlan: Boolean = false
        override fun hasMultipleBundles(): Boolean = false
        override fun hasFreeBundles(): Boolean = false
        override fun hasBundles(): Boolean = false
        override fun canPurchaseDigitalPlans(): Boolean = false
        override val customerAnalyticsKey: String = ""
        override fun hasCustomerAnalyticsKey(): Boolean = false
        override val ambassadorProgramTitle: String = ""
        override val ambassadorProgramDescription: String = ""
        override val ambassadorImageUrl: String = ""
        override val ambassadorLevels: List<AmbassadorLevelData> = emptyList()
        // Each call builds a new level from default AmbassadorLevelData, whatever levelId is.
        override fun getAmbassadorLevelById(levelId: Long): AmbassadorLevel = AmbassadorLevel(AmbassadorLevelData())
        override val ssoAuthenticationUrl: String = ""
        override val ssoRegistrationUrl: String = ""
        override val isSSO: Boolean = false
        override fun allowPublicSignUp(): Boolean = false
        override fun allowTokenSignUp(): Boolean = false
        override fun hasSSORegistrationUrl(): Boolean = false
        override val ssoName: MNString = MNString.EMPTY
        override val ssoUseInternalBrowser: Boolean = false
        override val isSSOAvatarLocked: Boolean = false
        override val isSSOMiniBioLocked: Boolean = false
        override val stripeApiKey: String = ""
        override val customLinks: List<CustomLinkData> = emptyList()
        override val inAppDomains: List<InAppDomainData> = emptyList()
        override val externalTermsUrl: String = ""
        override val externalTermsName: String = ""
        override fun hasExternalTerms(): Boolean = false
        override val isCurrent: Boolean = false
        override val manageZoomUrl: String = ""
        override val addSpaceLink: String = ""
        override val articleCreationLink: String = ""
        override fun canUploadVideos(): Boolean = false
        override val isTopMembersFeatureEnabled: Boolean = false
        // Every link getter below answers an empty string and every has-check false, for any
        // argument.
        override fun getSettingsLinkForType(spaceType: String?): String = ""
        override fun hasSettingsLinkForType(spaceType: String?): Boolean = false
        override fun getEventEditLink(id: Long): String = ""
        override fun getEventEditLink(id: Long, instanceIndex: String?): String = ""
        override fun getEventSettingsLink(eventId: Long): String = ""
        override fun getEventInstanceSettingsLink(eventId: Long, instanceIndex: String?): String = ""
        override fun getArticleEditLink(id: Long): String = ""
        override fun getCourseWorkEditLink(id: Long): String = ""
        override fun toggleIndividualPrivateChatControl(isEnabled: Boolean) = Unit
        override fun togglePrivateChat(isEnabled: Boolean) = Unit
        // MNString.EMPTY for every space type, including null.
        override fun getSiloName(spaceType: String?): MNString = MNString.EMPTY
        override fun getSiloPluralName(spaceType: String?): MNString = MNString.EMPTY
        override val segmentSiloName: MNString = MNString.EMPTY
        override val segmentSiloPluralName: MNString = MNString.EMPTY
        override val passwordStrengthHint: String = ""

        // Nothing is cached, and a dismissed past-due reminder is not tracked.
        override fun cache() = Unit
        override fun trackPastDueReminderPopupDismissed() = Unit

        // onError runs synchronously in the caller with a generic error; onSuccess is never called
        // and the handler is not used.
        override fun fetchFlexSpaceCollections(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())

        // Fails the same way as fetchFlexSpaceCollections.
        override fun fetchIndicators(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())

        // Same immediate failure; no list is ever delivered.
        override fun fetchLiveSpaces(handler: SubscriptionHandler?, onSuccess: MNConsumer<List<LiveSpace>>, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())
    }

    /**
     * Session lookups and the factory for networks.
     */
    companion object {

        /**
         * The network the signed-in session is in, or EMPTY.
         */
        @JvmStatic
        fun current(): Network = AppSession.currentNetwork

        /**
         * Goes through current(), so the answer is only as valid as AppSession.currentNetwork.
         */
        @JvmStatic
        fun hasCurrent(): Boolean = current().isValid

        /**
         * The network being entered (onboarding, invite or switch). Without one this is EMPTY,
         * or the current network when [fallbackToCurrent] is true.
         */
        @JvmStatic
        @JvmOverloads
        fun intermediate(fallbackToCurrent: Boolean = false): Network = when {
            // The session's intermediate network is returned only when it is valid. Example: with
            // an invalid intermediate, intermediate() gives EMPTY and intermediate(true) gives
            // current(), which may itself be invalid.
            hasIntermediate() -> AppSession.intermediateNetwork
            fallbackToCurrent -> current()
            else -> EMPTY
        }

        /**
         * Validity, not mere presence, decides; an invalid value held by the session counts as no
         * intermediate.
         */
        @JvmStatic
        fun hasIntermediate(): Boolean = AppSession.intermediateNetwork.isValid

        /**
         * hasCurrent is checked first, so while the session's network is invalid this is false for
         * every id, even one equal to that network's id.
         */
        @JvmStatic
        fun isCurrent(networkId: Long): Boolean = hasCurrent() && current().id == networkId

        /**
         * Compares only ids, so a different instance with the current network's id counts as
         * current.
         */
        @JvmStatic
        fun isCurrent(network: Network): Boolean = isCurrent(network.id)

        /**
         * Each call builds a new NetworkImpl from the data; nothing here reuses an earlier
         * instance.
         */
        @JvmStatic
        fun from(data: NetworkData): Network = NetworkImpl(data)
    }
}
