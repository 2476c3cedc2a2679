/*
 * Keeps a user's server record in userData and layers unsaved edits and id lookups on it. Setters
 * record edits in pendingChanges through storeChange, and getters read that map with the loaded
 * field as the default. commitChanges uploads picked bitmaps and updates the introduction post
 * first, then sends the rest with saveUser and adopts the reply as userData. Construction, refresh
 * and a successful commit end in refreshData, which rebuilds ambassador levels, poll answers and
 * the trackedIds sets that the toggle methods then edit in place. Realtime payloads either patch
 * userData directly or force a refresh, and computeAffectedEntities names the posts, comments and
 * event instances that changed.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import app.consumers2.BlacklistPostAction
import app.dispatch.MultiCaseConsumer
import com.syrino.android.models.utils.UrlUtil
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LongSparseArray
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.data.UserUpdatedData
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getOrAdd
import com.syrino.android.extensions.unique
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.screens.PastDuePopup
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.user.api.UserUpdatedAffectedEntities
import com.syrino.android.features.welcomechecklist.models.json.body.UserOnboardingBody
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.LongArraySet
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor is private, so instances come only from the companion's empty() and from().
 * Every instance runs refreshData during construction.
 */
class User private constructor(
    userData: UserData
) {
    var dataLoaded: Boolean = false
    /**
     * Non-null only while setPersonalLinks holds a list whose ids differ from
     * defaultPersonalLinks. personalLinks returns it ahead of the default list.
     */
    private var changedPersonalLinks: List<EmbeddedLinkData>? = null
    /**
     * Set and cleared only through markAsNewUser and clearIsNewUser. refresh and commitChanges
     * leave it unchanged.
     */
    private var newUser: Boolean = false
    /**
     * refresh and a successful commitChanges replace this whole object. updateFromRealtime,
     * markRsvpStatus, togglePrivateChat and a few others change fields inside it. trackedIds and
     * pollAnswers are copies built from it, so they follow it only after refreshData or
     * refreshTrackedIds runs.
     */
    var userData: UserData = userData
    /**
     * Only refreshData assigns the two level fields, so they can lag behind
     * userData.ambassadorLevelId until the next refresh or commit.
     */
    var currentAmbassadorLevel: AmbassadorLevel = AmbassadorLevel.empty()
        private set
    var nextAmbassadorLevel: AmbassadorLevel = AmbassadorLevel.empty()
        private set

    /**
     * Starts false. The refreshData call in init then recomputes it from hasAcceptedPrivacyPolicy,
     * and so does each acceptHostPrivacyPolicy or acceptMemberPrivacyPolicy call.
     */
    private val strictPrivacyAccepted = MutableStateFlow(false)
    val hasAcceptedStrictPrivacyPolicy: StateFlow<Boolean> = strictPrivacyAccepted.asStateFlow()

    /**
     * Maps DATA_* keys to edited values of mixed types: strings, doubles, booleans, Bitmaps, id
     * lists and lists of id/value maps. Any entry makes isDirty true. After bitmaps are filtered
     * out, commitChanges sends the map to saveUser as is, so the keys double as field names.
     */
    val pendingChanges: HashMap<String, Any?> = HashMap()
    /**
     * Holds one LongArraySet per TRACKING_* key. A missing key reads as "not contained" in every
     * has/is lookup, and the toggle methods create the set on first add through getOrAdd.
     */
    private val trackedIds: HashMap<String, LongArraySet> = HashMap()
    /**
     * Poll answers keyed by post id. refreshData rebuilds it from userData.answeredPostIds, and
     * addPollAnswer adds to it between refreshes.
     */
    private val pollAnswers = LongSparseArray<UserPollData>()
    /**
     * Run only after a successful refresh. A successful commitChanges replaces userData without
     * calling these listeners.
     */
    val dataUpdatedListeners: ArrayList<MNAction> = ArrayList()

    /**
     * Kotlin runs property initializers and init blocks in the order they appear. This block must
     * stay below trackedIds, pollAnswers and strictPrivacyAccepted, because refreshData writes all
     * three. Fields declared after it, such as defaultPersonalLinks, are not yet set while
     * refreshData runs.
     */
    init {
        refreshData()
    }

    var defaultPersonalLinks = emptyList<EmbeddedLinkData>()
    var referredMembers = emptyList<MemberData>()

    /**
     * Seeded once from the onboarding data passed to the constructor. Later refreshes do not reset
     * it; only dismissCoachmarkForAutoJoinEnabledFlexSpace moves it to true.
     */
    private val _dismissCoachmark = MutableStateFlow(userData.onboardingData.isAutoJoinCoachmarkDismissed)
    val isAutoJoinCoachmarkDismissed: StateFlow<Boolean> = _dismissCoachmark.asStateFlow()

    val lastSeenFeedIds get() = userData.lastSeenFeedIds

    val createdAt get() = userData.createdAt
    val fullName get() = userData.fullName
    val updatedAt get() = userData.updatedAt
    val channelName get() = userData.channelName
    val syncCalendarLink get() = userData.syncCalendarLink
    val syncMyCalendarLink get() = userData.syncMyCalendarLink
    val unreadChatCount get() = userData.unreadChatCount
    val backgroundImageUrl get() = userData.backgroundImageUrl
    val needsToPay get() = userData.needsToPay
    val greetingPopupDelay get() = userData.greetingPopupDelay
    val greetingPopupUrl get() = userData.greetingPopupUrl
    val unreadNotificationCount get() = userData.unreadNotificationCount
    val cannedBackgroundImageId get() = userData.cannedBackgroundImageId
    val customLandingSpaceId get() = userData.customLandingSpaceId
    val id get() = userData.id
    val followingCount get() = userData.followingCount
    val followerCount get() = userData.followersCount

    /**
     * The size of the flex-space-member tracking set, or 0 before that set exists. It counts local
     * joins from toggleFlexSpaceMember as well as the ids loaded from userData.
     */
    val joinedMideTecCount: Int get() = trackedIds[TRACKING_FLEX_SPACE_MEMBER]?.size() ?: 0

    val referralCount get() = userData.referralCount
    val referralLink get() = userData.referralLink
    /**
     * Uses the current level's colour only for an ambassador whose level refreshData found.
     * Otherwise it falls back to the network's ambassadorColor, for example when ambassadorLevelId
     * points at a level missing from Network.current().ambassadorLevels.
     */
    val ambassadorColor get() = if (isAmbassador() && !currentAmbassadorLevel.isEmpty) currentAmbassadorLevel.backgroundColor else Network.current().ambassadorColor

    /**
     * Returns a freshly built PersonThinData, not null, when no referrer is loaded.
     */
    val referredBy get() = userData.referredByUser ?: PersonThinData()

    val avatarUrl get() = userData.avatarUrl
    val greyscaleAvatarUrl get() = ImgUtil.generateGreyScaleImagePath(userData.avatarUrl)

    val ambassadorCongratsMessage get() = userData.ambassadorCongratsMessage
    val ambassadorHostMessage get() = userData.ambassadorHostMessage
    val ambassadorStatusMessage get() = userData.ambassadorStatusMessage
    val ambassadorAchievedLevels get() = userData.ambassadorAchievedLevels

    /**
     * The non-null cast throws when no bitmap is pending, so check hasNewAvatar first. The bitmap
     * is recycled by clearNewAvatar or clearChanges and is unusable after either.
     */
    val newAvatar: Bitmap get() = pendingChanges[DATA_AVATAR] as Bitmap

    val newBackground: Bitmap get() = pendingChanges[DATA_BACKGROUND_IMAGE] as Bitmap

    /**
     * Same precondition as newAvatar: check hasNewCannedBackground first, or the cast of a missing
     * value throws.
     */
    val newCannedBackgroundId: String get() = pendingChanges[DATA_CANNED_BG_ID] as String

    val hasActiveAppleSubscription: Boolean get() = userData.hasActiveAppleSubscription

    // Derived
    val newCannedBackground: Bitmap
        get() = BitmapFactory.decodeResource(MBApplication.resource, AppUtil.getDrawableId(newCannedBackgroundId))

    /**
     * Progress in percent toward the next level, computed with integer division. For example, with
     * referralCount 3 and a next level needing 10, the unlock count is 7 and the result is 3 * 100
     * / (7 + 3) = 30.
     */
    val nextAmbassadorLevelProgress: Int
        get() = userData.referralCount * 100 / (nextAmbassadorLevelUnlockCount + userData.referralCount)

    /**
     * The number of referrals still missing for the next level: minimumReferral minus
     * referralCount, for example 10 - 3 = 7.
     */
    val nextAmbassadorLevelUnlockCount: Int
        get() = nextAmbassadorLevel.minimumReferral - userData.referralCount

    /**
     * Returns the locally reordered list while one is pending, otherwise the list from the last
     * fetchPersonalLinks.
     */
    val personalLinks: List<EmbeddedLinkData>?
        get() = changedPersonalLinks ?: defaultPersonalLinks

    /**
     * Clears the guessed flag only when there is a location and it is marked guessed. In every
     * other case nothing is stored, so this call alone cannot make the user dirty.
     */
    fun clearGuessedLocation() {
        if (!hasLocation() || !hasGuessedLocation) {
            return
        }
        setHasGuessedLocation(false)
    }

    /**
     * Goes through storeChange, so when the loaded location is already empty the pending location
     * key is removed instead of being stored as "".
     */
    fun clearLocationData() {
        setLocation("")
        setHasGuessedLocation(false)
    }

    /**
     * These getters pass the loaded field as the default to HackUtil.getOrDefault on
     * pendingChanges and cast the result. A value of another type stored under the same key would
     * fail the cast.
     */
    val firstName: String get() = getString(DATA_FIRST_NAME, userData.firstName)

    val lastName: String get() = getString(DATA_LAST_NAME, userData.lastName)

    val miniBio: String get() = getString(DATA_SHORT_BIO, userData.miniBio)

    /**
     * The JvmName keeps the generated setter from clashing on the JVM with the setIntroductionText
     * function below, which it forwards to.
     */
    var introductionText: String get() = getString(DATA_INTRODUCTION, userData.introduction.text)
        @JvmName("setIntroductionTextValue") set(value) = setIntroductionText(value)

    val introductionId: Long get() = userData.introduction.id

    val email: String get() = getString(DATA_EMAIL, userData.email)

    val timeZone: String get() = getString(DATA_TIME_ZONE, userData.timeZone)

    val location: String get() = getString(DATA_LOCATION, userData.location)

    /**
     * The pending value must be a Double, which setLatitude and setLongitude guarantee by their
     * parameter type.
     */
    val latitude: Double get() = HackUtil.getOrDefault(pendingChanges, DATA_LATITUDE, userData.latitude) as Double

    val longitude: Double get() = HackUtil.getOrDefault(pendingChanges, DATA_LONGITUDE, userData.longitude) as Double

    val hasGuessedLocation: Boolean get() = getBoolean(DATA_HAS_GUESSED_LOCATION, userData.hasGuessedLocation)

    /**
     * setCustomSegment removes the pending id but keeps a pending title. The id then reads from
     * the loaded segment while segmentTitle shows the custom title.
     */
    val segmentId: Long get() = HackUtil.getOrDefault(pendingChanges, DATA_PRIMARY_SEGMENT_ID, userData.segment.id) as Long

    val segmentTitle: String get() = getString(DATA_PRIMARY_SEGMENT_NAME, userData.segment.title)

    val ssoProfileUrl get() = userData.ssoProfileUrl

    val badge get() = userData.membership.badge

    val hasCancelingNetworkSubscription get() = userData.hasCancelingNetworkSubscription

    val cancelingNetworkSubscriptionEndDate get() = userData.cancelingNetworkSubscriptionEndDate

    /**
     * The stored preference wins. When no preference is stored, the network's
     * shouldShowWelcomeChecklist decides. The setter is renamed for the same JVM clash reason as
     * introductionText.
     */
    var shouldShowWelcomeChecklistDetail
        get() = SharedPrefUtil.getBoolean(SharedPrefsConfig.getShouldShowWelcomeChecklistDetailKey(), Network.current().shouldShowWelcomeChecklist)
        @JvmName("setShouldShowWelcomeChecklistDetailValue") set(value) = setShouldShowWelcomeChecklistDetail(value)

    /**
     * The pending flag, when present, overrides the loaded one. For example, after
     * clearAmbassadorNewLevelReached this returns false even before the commit finishes.
     */
    fun hasReachedNewAmbassadorLevel(): Boolean {
        return if (pendingChanges.containsKey(DATA_AMBASSADOR_NEW_LEVEL_REACHED)) {
            pendingChanges[DATA_AMBASSADOR_NEW_LEVEL_REACHED] as Boolean
        } else {
            userData.newAmbassadorLevelReached
        }
    }

    fun isSpacePastDue(spaceId: Long): Boolean {
        return userData.pastDueSpaceIds.contains(spaceId)
    }

    fun hasTokenGatedSpace(spaceId: Long): Boolean {
        return userData.purchasedTokenGatedBundleSpaceIds.contains(spaceId)
    }

    fun hasPendingBundles(): Boolean {
        return userData.pendingBundleIds.isNotEmpty()
    }

    /**
     * Writes the map directly instead of going through storeChange, so the key stays even when the
     * loaded value is already true, and isDirty turns true.
     */
    fun confirmNewAmbassadorLevelReached() {
        pendingChanges[DATA_AMBASSADOR_NEW_LEVEL_REACHED] = true
    }

    /**
     * When the loaded flag is already false, storeChange removes the key. If nothing else is
     * pending, commitChanges then finds nothing dirty and only runs its success path. If other
     * edits are pending, they are committed together with this flag.
     */
    fun clearAmbassadorNewLevelReached() {
        storeChange(false, DATA_AMBASSADOR_NEW_LEVEL_REACHED, userData.newAmbassadorLevelReached)
        Timber.d("Updating user $DATA_AMBASSADOR_NEW_LEVEL_REACHED flag to false")
        commitChanges(MBApplication.getMainActivity(), false, false)
    }
    /**
     * Needs both the network's AMBASSADOR feature flag and a positive level id. Level id 0 or less
     * means not an ambassador.
     */
    fun isAmbassador(): Boolean {
        return Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) && userData.ambassadorLevelId > 0
    }

    /**
     * Reads the tracking set only, so it reflects local toggles made after the last refresh as
     * well as the loaded ids.
     */
    fun isFlexSpaceMember(spaceId: Long): Boolean {
        return trackedIds[TRACKING_FLEX_SPACE_MEMBER]?.contains(spaceId) ?: false
    }

    fun isFlexSpaceHost(spaceId: Long): Boolean = trackedIds[TRACKING_FLEX_SPACE_HOST]?.contains(spaceId) ?: false

    fun isFlexSpaceModerator(spaceId: Long): Boolean = trackedIds[TRACKING_FLEX_SPACE_MODERATOR]?.contains(spaceId) ?: false

    fun isFlexSpaceHostOrModerator(spaceId: Long): Boolean = isFlexSpaceHost(spaceId) || isFlexSpaceModerator(spaceId)

    /**
     * Delegates with the tag's id and toSpaceType(). Space types other than the two known strings
     * return false.
     */
    fun isMemberOf(owningSpaceTag: Tag): Boolean {
        return isMemberOf(owningSpaceTag.id, owningSpaceTag.toSpaceType())
    }

    /**
     * For the network space type the spaceId is ignored and the loaded isMember flag decides. Flex
     * spaces are checked per id in the tracking set.
     */
    fun isMemberOf(spaceId: Long, spaceType: String): Boolean {
        return when (spaceType) {
            SPACE_NETWORK_TYPE -> userData.isMember
            SPACE_FLEX_TYPE -> isFlexSpaceMember(spaceId)
            else -> false
        }
    }

    fun hasStoredValue(key: String): Boolean = pendingChanges.containsKey(key)

    fun clearIntroduction() {
        if (hasStoredValue(DATA_INTRODUCTION)) {
            pendingChanges.remove(DATA_INTRODUCTION)
        }
    }

    /**
     * A pending empty string counts as no new text, so after the user clears the text this still
     * returns true while the loaded introduction exists.
     */
    fun hasIntroduction(): Boolean {
        val hasNewIntroduction = getString(DATA_INTRODUCTION, "").isNotEmpty()
        val hasIntroductionLoaded = !userData.introduction.isEmpty

        return hasNewIntroduction || hasIntroductionLoaded
    }

    fun hasSegment(): Boolean {
        val hasSegment = getString(DATA_PRIMARY_SEGMENT_NAME, "").isNotEmpty()
        val segmentLoaded = !userData.segment.isEmpty

        return hasSegment || segmentLoaded
    }

    /**
     * Includes pending edits. hasRealLocation below ignores them and also excludes a location
     * marked as guessed.
     */
    fun hasLocation(): Boolean {
        val currentLocation = getString(DATA_LOCATION, userData.location)
        return currentLocation.isNotEmpty()
    }

    fun hasRealLocation(): Boolean {
        return userData.location.isNotEmpty() && !userData.hasGuessedLocation
    }

    /**
     * The two clear calls must come first: they need the bitmaps still in the map so they can
     * recycle them before the map is emptied.
     */
    fun clearChanges() {
        clearNewAvatar()
        clearNewBackground()
        pendingChanges.clear()
    }

    /**
     * Recycles the picked bitmap, so any reference previously read through newAvatar must not be
     * drawn afterwards.
     */
    fun clearNewAvatar() {
        if (hasStoredValue(DATA_AVATAR)) {
            getBitmap(DATA_AVATAR).recycle()
            pendingChanges.remove(DATA_AVATAR)
        }
    }

    fun clearNewBackground() {
        if (hasStoredValue(DATA_BACKGROUND_IMAGE)) {
            getBitmap(DATA_BACKGROUND_IMAGE).recycle()
            pendingChanges.remove(DATA_BACKGROUND_IMAGE)
        }
    }

    fun hasNewAvatar(): Boolean = pendingChanges.containsKey(DATA_AVATAR)

    fun hasNewBackground(): Boolean = pendingChanges.containsKey(DATA_BACKGROUND_IMAGE)

    /**
     * A pending canned id counts only when it is a non-empty string. setNewCannedBackground("")
     * therefore reads as no canned background.
     */
    fun hasNewCannedBackground(): Boolean {
        val cannedBackgroundId = pendingChanges[DATA_CANNED_BG_ID]
        return cannedBackgroundId != null && (cannedBackgroundId as String).isNotEmpty()
    }

    /**
     * Both the network flag and the user's own privateChat feature must be on. With no members, or
     * with only the user themselves, the result is true. Otherwise at least one other member must
     * have privateChat enabled. For example, the members (self, B with it off) give false, and
     * adding C with it on gives true.
     */
    fun isPrivateChatEnabled(vararg members: PersonThinData): Boolean {
        val flagEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) && userData.enabledFeatures.privateChat
        if (!flagEnabled) {
            return false
        }

        if (members.isEmpty() || members.size == 1 && members.first().id == id) {
            return true
        }

        members.forEach {
            if (it.enabledFeatures.privateChat && id != it.id) {
                return true
            }
        }

        return false
    }

    /**
     * Keeps only real differences from the loaded data. For example, setFirstName("Ann") when the
     * loaded name is already "Ann" removes any pending first name instead of storing a duplicate,
     * so editing back to the original value clears the dirty state for that field.
     */
    private fun storeChange(newValue: Any?, newKey: String, oldValue: Any?) {
        if (newValue == oldValue) {
            pendingChanges.remove(newKey)
        } else {
            pendingChanges[newKey] = newValue
        }
    }

    /**
     * Changes the loaded data at once, so readers see the new value without a commit. Only with
     * markAsDirty does the override map also go to the server on the next commitChanges.
     */
    fun togglePrivateChat(isEnabled: Boolean, markAsDirty: Boolean = false) {
        userData.enabledFeatures.privateChat = isEnabled

        if (markAsDirty) {
            pendingChanges[DATA_ENABLED_FEATURES_OVERRIDES] = hashMapOf("private_chat" to isEnabled)
        }
    }

    /**
     * A null token reaches onSuccess as an empty string.
     */
    fun fetchMobileUserAccessToken(handler: SubscriptionHandler, onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getMobileUserAccessToken(handler, { token ->
            onSuccess.accept(token?.tokenString.orEmpty())
        }, onError)
    }

    /**
     * defaultPersonalLinks is set before onSuccess, so callbacks reading personalLinks see the new
     * page. A pending reorder in changedPersonalLinks still takes precedence.
     */
    fun fetchPersonalLinks(handler: SubscriptionHandler, onSuccess: MNConsumer<ListData<EmbeddedLinkData>>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getMemberPersonalLinks(handler, id, { page ->
            defaultPersonalLinks = page.data
            onSuccess.accept(page)
        }, onError)
    }


    /**
     * Writes the preference once. Later calls find it already true and do nothing.
     */
    fun markFirstMute() {
        if (!hasMutedBefore()) {
            Timber.d("Marking User First Mute Flag")
            SharedPrefUtil.putBoolean("pref_mute_post_warning", true)
        }
    }

    fun hasMutedBefore(): Boolean {
        return SharedPrefUtil.getBoolean("pref_mute_post_warning", false)
    }

    /**
     * Stores id and title together, each compared to the loaded segment. Choosing the loaded
     * segment again removes both keys.
     */
    fun setCannedSegment(segment: SegmentData) {
        storeChange(segment.id, DATA_PRIMARY_SEGMENT_ID, userData.segment.id)
        storeChange(segment.title, DATA_PRIMARY_SEGMENT_NAME, userData.segment.title)
    }

    fun needsPaymentAuthorization(): Boolean {
        return userData.needsPaymentAuthorization
    }

    fun isPastDueSubscriptionApple(): Boolean {
        return userData.nextPastDueSubscriptionPlatform == PaymentPlatform.APPLE
    }

    /**
     * Authorization needs win and pick the text by screen: a different message inside
     * SettingsPurchasesFragment. Otherwise the failed-payment text is followed by the Apple or the
     * generic instructions, chosen by isPastDueSubscriptionApple.
     */
    fun getPastDueBillingInfoText(fragment: MBFragment): MNString {
        if (this.needsPaymentAuthorization()) {
            return MNString.fromStringRes(
                if (fragment is SettingsPurchasesFragment) {
                    R.string.payment_needs_authorization_purchase_settings
                } else {
                    R.string.payment_needs_authorization_root_settings
                }
            )
        }

        val text = MNString.fromStringRes(R.string.not_able_to_process_last_payment) + " "

        text.plusAssign(
            if (isPastDueSubscriptionApple())
                R.string.update_billing_info_or_subscription_canceled_apple
            else
                R.string.update_billing_info_or_subscription_canceled
        )

        return text
    }

    val isDefaultAvatar: Boolean
        get() {
            return userData.isDefaultAvatar
        }

    /**
     * Builds new NotificationSetting objects on every read. Edits go through
     * setNotificationSettingFlag into pendingChanges, not into these objects.
     */
    val notificationSettings: List<NotificationSetting>
        get() = userData.notificationSettings.map {
            NotificationSetting(
                it.id,
                it.label,
                it.description,
                it.value
            )
        }

    /**
     * The pending list wins only when it holds an entry for this type, which
     * hasDirtyNotificationDeliverySetting checks, so first{} cannot miss. An unknown type with no
     * loaded entry returns false.
     */
    fun getNotificationDeliverySetting(type: String): Boolean {
        return when (hasDirtyNotificationDeliverySetting(type)) {
            true -> getMapList(DATA_NOTIFICATION_DELIVERY).first { setting -> setting[ID] == type }[VALUE] as Boolean
            false -> userData.notificationDeliverySettings.firstOrNull { n -> n.id == type }?.value ?: false
        }
    }

    /**
     * getMapList returns the stored list itself, so removeAll edits it in place and the second
     * call returns the same list. The result is a single entry per type, for example [{id:
     * "email", value: false}] after setting "email" from true to false. Storing again makes sure a
     * new list ends up in the map.
     */
    fun setNotificationDeliverySetting(type: String, flag: Boolean) {
        getMapList(DATA_NOTIFICATION_DELIVERY).removeAll { it[ID] == type }
        val array = getMapList(DATA_NOTIFICATION_DELIVERY)
        array.add(
            hashMapOf(
                ID to type,
                VALUE to flag
            )
        )
        pendingChanges[DATA_NOTIFICATION_DELIVERY] = array
    }

    /**
     * Same replace-one-entry scheme as the delivery settings, kept in its own list under
     * DATA_NOTIFICATION_SETTINGS.
     */
    fun setNotificationSettingFlag(id: String, flag: Boolean) {
        getMapList(DATA_NOTIFICATION_SETTINGS).removeAll { it[ID] == id }
        val array = getMapList(DATA_NOTIFICATION_SETTINGS)
        array.add(hashMapOf(
            ID to id,
            VALUE to flag
        ))

        pendingChanges[DATA_NOTIFICATION_SETTINGS] = array
    }

    /**
     * Uses the network membership role only. Flex-space roles go through isHostOrModeratorOf.
     */
    val isHostOrModerator: Boolean
        get() {
            return isModerator() || isHost()
        }

    /**
     * The overload with a type dispatches on the type string. The single-id overload below
     * compares the id with the current network id instead.
     */
    fun isHostOrModeratorOf(spaceId: Long, spaceType: String): Boolean = isHostOf(spaceId, spaceType) || isModeratorOf(spaceId, spaceType)
    fun isHostOrModeratorOf(spaceId: Long): Boolean = isHostOf(spaceId) || isModeratorOf(spaceId)

    /**
     * True as soon as one requested type is allowed by the tag and the user is a member of the
     * tag's space. With no post types it returns false.
     */
    @SuppressLint("WrongConstant")
    fun canCreate(tag: Tag, vararg postTypes: String): Boolean {
        val iter = postTypes.iterator()
        while (iter.hasNext()) {
            val type = iter.next()
            if (tag.canCreatePost(type) && isMemberOf(tag.id, tag.toSpaceType())) return true
        }
        return false
    }

    /**
     * Maps each content type to a post type. Events and articles also need a creation link on the
     * space. Unknown content types count as false, and the first allowed type returns true.
     */
    fun canCreate(space: OwnableSpace, vararg contentTypes: String): Boolean {
        contentTypes.forEach { contentType ->
            val canCreate = when (contentType) {
                CONTENT_TYPE_EVENTS -> space.hasEventCreationLink() && space.canCreate(POST_TYPE_EVENT)
                CONTENT_TYPE_POSTS -> space.canCreate(POST_TYPE_TIP)
                CONTENT_TYPE_QUESTIONS -> space.canCreate(POST_TYPE_POLL)
                CONTENT_TYPE_ARTICLES -> space.hasArticleCreationLink() && space.canCreate(POST_TYPE_ARTICLE)
                else -> false
            }
            if (canCreate) return true
        }

        return false
    }

    /**
     * With the MEMBER_INVITES flag on, everyone may invite. Without it, only network hosts and
     * moderators may.
     */
    fun canNetworkInvite(): Boolean {
        return when {
            Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES) -> true
            else -> isHostOrModerator
        }
    }

    /**
     * A local, optimistic change: ids of 0 or less are ignored, and refreshTrackedIds replaces
     * this set only when the server sends a non-empty saved list.
     */
    fun toggleSavedPost(postId: Long, saved: Boolean) {
        if (postId <= 0) return

        if (saved) {
            trackedIds.getOrAdd(TRACKING_SAVING_POST, LongArraySet()).add(postId)
        } else {
            trackedIds[TRACKING_SAVING_POST]?.remove(postId)
        }
    }

    fun hasSavedPost(postId: Long): Boolean = trackedIds[TRACKING_SAVING_POST]?.contains(postId) ?: false

    fun hasDisabledNotificationsForSpace(spaceId: Long): Boolean {
        return trackedIds[TRACKING_DISABLED_NOTIFICATION_SPACES]?.contains(spaceId) ?: false
    }

    fun addNotificationDisabledSpace(spaceId: Long) {
        trackedIds.getOrAdd(TRACKING_DISABLED_NOTIFICATION_SPACES, LongArraySet()).add(spaceId)
    }

    fun removeNotificationDisabledSpace(spaceId: Long) {
        trackedIds[TRACKING_DISABLED_NOTIFICATION_SPACES]?.remove(spaceId)
    }

    fun hasMutedSpaceChatConversation(conversationId: Long): Boolean {
        return trackedIds[TRACKING_MUTED_SPACE_CHAT_CONVERSATIONS]?.contains(conversationId) ?: false
    }

    fun addMutedSpaceChatConversation(conversationId: Long) {
        trackedIds.getOrAdd(TRACKING_MUTED_SPACE_CHAT_CONVERSATIONS, LongArraySet()).add(conversationId)
    }

    fun removeMutedSpaceChatConversation(conversationId: Long) {
        trackedIds[TRACKING_MUTED_SPACE_CHAT_CONVERSATIONS]?.remove(conversationId)
    }

    /**
     * A missing post yields a new empty UserPollData rather than null. hasAnsweredPoll is the way
     * to tell the two apart.
     */
    fun getPollAnswer(postId: Long): UserPollData {
        return pollAnswers.get(postId, UserPollData())
    }

    fun addPollAnswer(postId: Long, answer: UserPollData) {
        pollAnswers.put(postId, answer)
    }

    fun hasAnsweredPoll(postId: Long): Boolean  = pollAnswers.indexOfKey(postId) >= 0

    /**
     * The host-accepted flag satisfies anyone, and the members-accepted flag satisfies only
     * non-hosts. Without strict privacy in AppConfig the result is true. For example, a host who
     * accepted only the members policy gets false under strict privacy. Both flags also count
     * values pending in pendingChanges.
     */
    fun hasAcceptedPrivacyPolicy(): Boolean {
        val acceptedGlobalPolicy = userData.privacyHostAccepted || getBoolean(DATA_PRIVACY_HOST_ACCEPTED, false)
        val acceptedHostPolicy = userData.privacyMemberAccepted || getBoolean(DATA_PRIVACY_MEMBERS_ACCEPTED, false)

        return !AppConfig.hasStrictPrivacy() || acceptedGlobalPolicy || !isHost() && acceptedHostPolicy
    }

    /**
     * Never shown while the popup is already open, during external onboarding or with an
     * intermediate network. A negative stored timestamp skips the throttle. Otherwise the seconds
     * since that timestamp, by server time, must exceed AppConfig.getPastDueReminderThrottle(). A
     * past-due subscription is needed in either case.
     */
    fun shouldShowPastDueReminderPopup(): Boolean {
        val lastPastDueReminderTimestamp = Network.current().lastPastDueReminderTimestamp

        val isPastDuePopupFragmentOpen = FragmentNavigator.getCurrentFragment() is PastDuePopup
        val disqualifyingConditions = isPastDuePopupFragmentOpen || ExternalOnboarding.isActive || AppSession.hasIntermediateNetwork

        val shouldShow = !disqualifyingConditions && if (lastPastDueReminderTimestamp < 0)
            hasPastDueSubscription() else hasPastDueSubscription() && TimeKeeper.getDateDiff(
                lastPastDueReminderTimestamp,
                TimeKeeper.getInstance().serverTimeMillis,
                TimeUnit.SECONDS
            ) > AppConfig.getPastDueReminderThrottle()

        return shouldShow
    }

    /**
     * The flag must be stored before the update, because hasAcceptedPrivacyPolicy reads it back
     * from pendingChanges.
     */
    fun acceptHostPrivacyPolicy(accepted: Boolean) {
        pendingChanges[DATA_PRIVACY_HOST_ACCEPTED] = accepted

        strictPrivacyAccepted.update { hasAcceptedPrivacyPolicy() }
    }

    fun acceptMemberPrivacyPolicy(accepted: Boolean) {
        pendingChanges[DATA_PRIVACY_MEMBERS_ACCEPTED] = accepted

        strictPrivacyAccepted.update { hasAcceptedPrivacyPolicy() }
    }

    /**
     * The consent flags are only stored here; nothing in this class reads them back, and they go
     * to the server with the next commit.
     */
    fun setActivityEmailConsent(accepted: Boolean) {
        pendingChanges[DATA_ACTIVITY_EMAILS_ACCEPTED] = accepted
    }

    fun setCommercialEmailConsent(accepted: Boolean) {
        pendingChanges[DATA_COMMERCIAL_EMAILS_ACCEPTED] = accepted
    }

    fun hasEmail(): Boolean {
        val email = getString(DATA_EMAIL, userData.email)

        return email.isNotEmpty()
    }

    /**
     * A muted post is a blacklist entry whose reason is "unfollow". Other reasons do not count.
     */
    fun hasMutedPost(postId: Long): Boolean {
        return hasBlacklistedPost(postId, BLACKLIST_REASON_UNFOLLOW)
    }

    /**
     * Returns the stored list itself when one exists, so callers' changes apply to pendingChanges
     * directly. When the key is missing or holds something else, a new list that is not yet stored
     * comes back.
     */
    private fun getMapList(key: String): ArrayList<HashMap<String, Any>> {
        if (!pendingChanges.containsKey(key))
            return ArrayList()

        return pendingChanges[key] as? ArrayList<HashMap<String, Any>> ?: ArrayList()
    }

    /**
     * The pending value must be a String for this key, or the cast throws.
     */
    internal fun getString(key: String, defaultValue: String): String {
        return HackUtil.getOrDefault(pendingChanges, key, defaultValue) as String
    }

    private fun getBoolean(key: String, defaultValue: Boolean): Boolean  {
        return HackUtil.getOrDefault(pendingChanges, key, defaultValue) as Boolean
    }

    private fun getBitmap(key: String): Bitmap {
        return pendingChanges[key] as Bitmap
    }

    /**
     * Uses the main activity as the subscription handler.
     */
    fun refresh(onSuccess: MNAction?, onError: MNConsumer<CommandError>?) {
        refresh(MBApplication.getMainActivity(), onSuccess, onError)
    }

    /*
        SERVER NETWORKING!
     */
    fun refresh(handler: SubscriptionHandler, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) {
        // Replaces userData with the server copy and rebuilds derived state. pendingChanges is
        // untouched, so unsaved edits keep overriding the getters after a refresh.
        Timber.d("Refreshing User...")
        NetworkPresenter.getUser(
            handler,
            Network.current().id,
            AppSession.getUserToken(),
            { data ->
                userData = data
                // Derived state is rebuilt before the listeners run, so they see trackedIds and
                // pollAnswers that match the new data.
                refreshData()
                dataUpdatedListeners.forEach { it.run() }
                MNCallback.safeInvoke(onSuccess)
            },
            { error -> onError?.accept(error) }
        )
    }

    /**
     * Keeps only the last fetched page in referredMembers, not an accumulation of pages.
     */
    fun fetchReferredMembers(handler: SubscriptionHandler, page: Int, perPage: Int, onSuccess: MNConsumer<ListData<MemberData>>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getReferredMembers(handler, id, Network.current().id, page, perPage, { result ->
            referredMembers = result.data
            onSuccess.accept(result)
        }, onError)
    }

    /**
     * Wraps the callback form: on success or failure it closes the spinner it opened, and it shows
     * the error dialog only when asked.
     */
    fun commitChanges(handler: SubscriptionHandler, showSpinner: Boolean = false, showErrorDialog: Boolean = false) {
        if (showSpinner) { LoadingDialog.showDark() }
        commitChanges(handler, MNAction {
            if (showSpinner) LoadingDialog.close()
        }, MNConsumer<CommandError> { error ->
            if (showSpinner) LoadingDialog.close()
            if (showErrorDialog) DialogUtil.showError(error)
        })
    }

    /**
     * Non-empty pendingChanges means dirty, whichever value the entries hold.
     */
    fun isDirty(): Boolean {
        Timber.d("Dirty fields: ${pendingChanges.keys}")
        return pendingChanges.isNotEmpty()
    }

    /**
     * The order is fixed: start every upload, let each finished one count down, and only when the
     * count reaches zero send saveUser with the remaining map. On success userData is replaced and
     * pending edits are cleared.
     */
    fun commitChanges(handler: SubscriptionHandler, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) {
        Timber.d("Committing unsaved User changes to the server...")

        // Treats an empty commit as success, so callers can commit unconditionally.
        if (!isDirty()) {
            Timber.d("Nothing was dirty. Returning.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // Sends the pending field changes once all uploads are done
        val countdown = MNAction {
            // The picked bitmaps stay here until clearChanges; the server gets their asset ids.
            NetworkPresenter.saveUser(handler, pendingChanges.filterValues { it !is Bitmap } as Map<String, Any>, { data ->
                userData = data
                // The changes are cleared before refreshData, because hasAcceptedPrivacyPolicy
                // inside it reads pendingChanges and must now see only server values.
                clearChanges()
                refreshData()
                MNCallback.safeInvoke(onSuccess)
            }, { error -> onError?.accept(error) })
        }
        // Upload and post failures only reach onError. The countdown for that step never runs, so
        // saveUser is not sent on this attempt and the pending entries stay for a retry.
        val handleRestRestore = MNConsumer<CommandError> { error -> onError?.accept(error) }
        // All steps are counted before any of them starts, so a callback that finishes quickly
        // cannot reach zero while later steps are still unstarted. For example, a new avatar plus
        // an edited introduction start at 2, and saveUser runs after the second callback.
        val asyncCount = AtomicInteger(0)

        if (hasStoredValue(DATA_AVATAR)) {
            asyncCount.incrementAndGet()
        }

        if (hasStoredValue(DATA_BACKGROUND_IMAGE)) {
            asyncCount.incrementAndGet()
        }

        if (hasStoredValue(DATA_INTRODUCTION)) {
            asyncCount.incrementAndGet()
        }

        // Runs the final step when the last async operation finishes
        val countdownWithAsync = MNAction {
            // Each finished step decrements the count once, and only the step that reaches zero
            // triggers saveUser.
            if (asyncCount.decrementAndGet() == 0) {
                countdown.run()
            }
        }

        // Without uploads the save runs at once. None of the branches below starts in that case,
        // because each checks the same keys that were counted.
        if (asyncCount.get() == 0) {
            Timber.d("No async operations needed.")
            MNCallback.safeInvoke(countdown)
        }

        if (hasStoredValue(DATA_AVATAR)) {
            Timber.d("Uploading Avatar Image...")
            // The asset id is written into pendingChanges before the countdown, so the saveUser
            // map built later includes avatar_id. The bitmap itself is filtered out.
            AssetHandler.uploadImage(handler, USER_AVATAR_PHOTO, getBitmap(DATA_AVATAR), { asset ->
                pendingChanges[DATA_AVATAR_ID] = asset.id
                countdownWithAsync.run()
            }, { error -> handleRestRestore.accept(error) })
        }

        if (hasStoredValue(DATA_BACKGROUND_IMAGE)) {
            Timber.d("Uploading Background Image...")
            // Same pattern for the cover photo: background_image_id goes into the map before this
            // step counts down.
            AssetHandler.uploadImage(handler, USER_COVER_PHOTO, getBitmap(DATA_BACKGROUND_IMAGE), { asset ->
                pendingChanges[DATA_BACKGROUND_IMAGE_ID] = asset.id
                countdownWithAsync.run()
            }, { error -> handleRestRestore.accept(error) })
        }

        // The pending text together with whether an introduction exists picks the branch: update,
        // create, delete after confirmation, or nothing. Each branch must run countdownWithAsync
        // exactly once when it is done.
        if (hasStoredValue(DATA_INTRODUCTION)) {
            val content = getString(DATA_INTRODUCTION, "")

            when {
                // Editing an existing introduction updates that post. clearIntroduction removes
                // the text key before the countdown, so saveUser does not also send
                // "introduction".
                userData.introduction.isNotEmpty && !content.isBlank() -> {
                    Timber.d("Updating Introduction Post...")
                    NetworkPresenter.updatePost(
                            handler, userData.introduction.id, content,
                            false, POST_TYPE_INTRODUCTION, {
                                clearIntroduction()
                                countdownWithAsync.run()
                            }, { error -> handleRestRestore.accept(error) }
                    )
                }

                // Without an existing introduction, a new introduction post is created from a
                // draft with the pending text.
                userData.introduction.isEmpty && !content.isBlank() -> {
                    Timber.d("Posting Introduction Post...")
                    val newPost = DraftQuickPost.create()
                        newPost.updateContent(content)
                        newPost.postType = POST_TYPE_INTRODUCTION
                    NetworkPresenter.post(handler, newPost, {
                        clearIntroduction()
                        countdownWithAsync.run()
                    }, { error -> handleRestRestore.accept(error) })
                }

                // Blank text on an existing introduction means delete. The delete runs only after
                // the user confirms in the dialog.
                userData.introduction.isNotEmpty && content.isBlank() -> {
                    val proceed = MNAction {
                        NetworkPresenter.deletePost(handler, userData.introduction.id, {
                            clearIntroduction()
                            countdownWithAsync.run()
                        }, handleRestRestore)
                    }

                    // Only the Remove action sets this flag. The dismiss listener runs proceed
                    // when the flag is set, so Cancel leaves the post in place.
                    var hasClickedAction = false
                    val dialog = SmallDialog()
                        dialog.addOnDismissListener {
                            if (hasClickedAction) {
                                proceed.run()
                            }
                        }
                        val builder = SmallDialog.SmallDialogBuilder(dialog)
                        builder.withTitle(R.string.sure_to_remove_introduction)
                        builder.withSubtitle(R.string.can_always_add_one_later)
                        builder.withGutters(
                                ActionWithTitle(R.string.cancel),
                                ActionWithTitle(R.string.remove) { hasClickedAction = true }
                        )
                        builder.show()
                }

                else -> {
                    // Reached when no introduction exists and the pending text is blank. The key
                    // is not cleared here, so it stays in the map sent to saveUser.
                    Timber.d("No introduction to update.")
                    MNCallback.safeInvoke(MNAction { countdownWithAsync.run() })
                }
            }
        }
    }

    /**
     * Sends the registration event only while the server delta for createdAt is below 120,000.
     */
    fun registerAnalytics() {
        val serverTicks = TimeKeeper.getServerDeltaMillis(createdAt)
        if (serverTicks < 120_000) {
            Timber.d("Registering New User with LegacyAnalytics...")
            LegacyAnalytics.sendFbEvent("fb_mobile_complete_registration")
        }
    }

    /**
     * Matches only this exact reason. A post blacklisted for another reason returns false.
     */
    fun hasBlacklistedPost(postId: Long, reason: String): Boolean = userData.blacklistedPostsMap[postId] == reason

    /**
     * Ids of 0 or less are ignored without calling back. When the state already matches,
     * onComplete runs at once and no request is sent.
     */
    fun togglePostBlacklist(handler: SubscriptionHandler, postId: Long, reason: String, blacklisted: Boolean, onComplete: MNAction, onError: MNConsumer<CommandError>) {
        if (postId <= 0 ) return

        val hasBlacklistedPost = hasBlacklistedPost(postId, reason)

        if (hasBlacklistedPost == blacklisted) {
            onComplete.run()
            return
        }

        if (blacklisted) {
            // The local map changes, and the card leaves the feeds, only after the server confirms.
            NetworkPresenter.blacklistPost(handler, postId, reason, BlacklistPostAction(reason, postId, this, onComplete),
                { error -> onError.accept(error) })
        } else {
            // The local blacklist entry is removed only after the server confirms, and then
            // onComplete runs.
            NetworkPresenter.unBlacklistPost(handler, postId, {
                userData.blacklistedPostsMap.remove(postId)
                onComplete.run()
            }, { error -> onError.accept(error) })
        }
    }

    fun hasCommentedOnPost(postId: Long): Boolean  = trackedIds[TRACKING_COMMENT_ON_POST]?.contains(postId) ?: false

    fun hasRepliedToComment(commentId: Long): Boolean = trackedIds[TRACKING_REPLY_ON_COMMENT]?.contains(commentId) ?: false

    fun hasCheeredPost(postId: Long): Boolean = trackedIds[TRACKING_CHEER_ON_POST]?.contains(postId) ?: false

    fun hasCheeredComment(commentId: Long): Boolean = trackedIds[TRACKING_CHEER_ON_COMMENT]?.contains(commentId) ?: false

    fun hasBlacklistedMember(memberId: Long): Boolean = trackedIds[TRACKING_BLACKLIST_MEMBER]?.contains(memberId) ?: false

    /**
     * A null member maps to id -1, which no tracking set filled through the toggles can contain,
     * because they reject ids of 0 or less.
     */
    fun hasFollowedMember(member: MemberData?): Boolean = hasFollowedMember(member?.id ?: -1)
    /**
     * The user's own id always returns false, even if it appears in the followed set.
     */
    fun hasFollowedMember(memberId: Long): Boolean = (userData.id != memberId) && (trackedIds[TRACKING_FOLLOW_MEMBER]?.contains(memberId) ?: false)

    fun isBlacklisted(): Boolean {
        return userData.isBlacklisted
    }

    /**
     * Removed and banned are exclusive here: isRemoved needs removed without banned, and isBanned
     * needs both flags.
     */
    fun isRemoved(): Boolean {
        return userData.isRemoved && !userData.isBanned
    }

    fun isBanned(): Boolean {
        return userData.isBanned && userData.isRemoved
    }

    /**
     * The property form below gets its JvmName so its getter does not clash on the JVM with this
     * function of the same name.
     */
    fun isHost(): Boolean = "host" == userData.membership.role
    // Property form of isHost for the callers that read it as a property.
    val isHost: Boolean
        @JvmName("isHostValue") get() = isHost()

    // Property form of isModerator for the callers that read it as a property.
    val isModerator: Boolean
        @JvmName("isModeratorValue") get() = isModerator()

    fun isModerator(): Boolean {
        return "moderator" == userData.membership.role
    }

    fun isModeratorOf(spaceId: Long, spaceType: String): Boolean {
        return when (spaceType) {
            SPACE_NETWORK_TYPE -> isModerator()
            SPACE_FLEX_TYPE -> isFlexSpaceModerator(spaceId)
            else -> false
        }
    }

    fun isHostOf(spaceId: Long, spaceType: String): Boolean {
        return when (spaceType) {
            SPACE_NETWORK_TYPE -> isHost()
            SPACE_FLEX_TYPE -> isFlexSpaceHost(spaceId)
            else -> false
        }
    }

    /**
     * The current network id means the network role decides. Any other id is looked up among the
     * flex-space host ids.
     */
    fun isHostOf(spaceId: Long): Boolean {
        return if (spaceId == Network.current().id) isHost() else isFlexSpaceHost(spaceId)
    }

    fun isModeratorOf(spaceId: Long): Boolean {
        return if (spaceId == Network.current().id) isModerator() else isFlexSpaceModerator(spaceId)
    }

    fun isSelf(member: MemberData?): Boolean = member != null && userData.id == member.id

    fun isMember(): Boolean {
        return userData.isMember
    }

    val isValid: Boolean
        @JvmName("isValid")
        get() = !userData.isEmpty()

    /**
     * Previously bought bundles count as subscriptions only with the PLANS_HISTORY transitional
     * flag on.
     */
    fun hasSubscriptions(): Boolean {
        return userData.subscribedBundleIds.isNotEmpty() ||
            (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PLANS_HISTORY) &&
            userData.previouslyBoughtBundleIds.isNotEmpty())
    }

    fun hasPurchases(): Boolean {
        return userData.purchasedBundleIds.isNotEmpty()
    }

    fun hasPurchasesOrSubscriptions(): Boolean {
        return this.hasPurchases() || this.hasSubscriptions()
    }

    fun hasPurchasedSpace(spaceId: Long): Boolean {
        return userData.purchasedSpaceIds.contains(spaceId)
    }

    fun hasFreeSpace(spaceId: Long): Boolean {
        return userData.subscribedFreeSpaceIds.contains(spaceId)
    }

    fun hasSubscribedSpace(spaceId: Long): Boolean {
        return userData.subscribedSpaceIds.contains(spaceId)
    }

    fun hasSubscribedBundle(bundleId: Long): Boolean {
        return userData.subscribedBundleIds.contains(bundleId)
    }

    fun hasPurchasedBundle(bundleId: Long): Boolean {
        return userData.purchasedBundleIds.contains(bundleId)
    }

    fun hasPreviouslyAcquiredBundle(bundleId: Long): Boolean {
        return userData.previouslyBoughtBundleIds.contains(bundleId)
    }

    fun hasAcquiredBundle(bundleId: Long): Boolean {
        return this.hasPurchasedBundle(bundleId) || this.hasSubscribedBundle(bundleId)
    }

    /**
     * A pending id counts only while the intermediate network has INTERNAL_PAID_PLAN_GATES
     * enabled.
     */
    fun hasPendingBundle(bundleId: Long): Boolean {
        return userData.pendingBundleIds.contains(bundleId) &&
                Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.INTERNAL_PAID_PLAN_GATES)
    }

    val hasOngoingSubscription: Boolean
        @JvmName("hasOngoingSubscription")
        get() = userData.hasOngoingSubscription

    fun hasPastDueSubscription(): Boolean {
        return userData.hasPastDueSubscription
    }

    /**
     * Access means a free subscription, a purchase or a paid subscription for the space.
     */
    fun hasAccessToSpace(spaceId: Long): Boolean = hasFreeSpace(spaceId) || hasPaidForSpace(spaceId)

    fun hasPaidForSpace(spaceId: Long): Boolean = hasPurchasedSpace(spaceId) || hasSubscribedSpace(spaceId)

    /**
     * Marks the loaded onboarding data dismissed in place, queues the whole onboarding body for
     * the next commit, and emits true so observers react before the save.
     */
    fun dismissCoachmarkForAutoJoinEnabledFlexSpace() {
        val onboardingData = userData.onboardingData.apply { isAutoJoinCoachmarkDismissed = true }
        pendingChanges[DATA_ONBOARDING_DATA] = UserOnboardingBody.create(onboardingData)
        _dismissCoachmark.update { true }
    }

    /**
     * Leaving is blocked only in a paid network while a subscription is ongoing.
     */
    val shouldBeAllowedNetworkLeave: Boolean
        @JvmName("shouldBeAllowedNetworkLeave")
        get() = !Network.current().isPaid || !this.hasOngoingSubscription

    fun isNewUser(): Boolean = newUser
    fun markAsNewUser() { newUser = true }
    fun clearIsNewUser() { newUser = false }

    /**
     * Network hosts and moderators count as complete whatever the checklist state.
     */
    fun isWelcomeChecklistComplete(): Boolean = this.isHostOrModerator || userData.onboardingData.isWelcomeChecklistComplete

    /**
     * Ignored when the network does not show the checklist. The getter then keeps returning the
     * network default.
     */
    fun setShouldShowWelcomeChecklistDetail(value: Boolean) {
        if (Network.current().shouldShowWelcomeChecklist) {
            SharedPrefUtil.putBoolean(
                SharedPrefsConfig.getShouldShowWelcomeChecklistDetailKey(),
                value
            )
        }
    }

    /**
     * Only a runtime ArrayList can be appended to in place. Any other list type is logged and left
     * unchanged.
     */
    fun appendPendingBundle(bundleId: Long) {
        if (userData.pendingBundleIds is ArrayList) {
            (userData.pendingBundleIds as ArrayList).add(bundleId)
        } else {
            Timber.e("Unable to append pending bundle id $bundleId to User object")
        }
    }

    fun shouldPromptForStoreReview() = userData.promptForReview

    // Rebuilds ambassador levels, poll answers and tracked IDs from the current user data
    internal fun refreshData() {
        // Does nothing for empty data, which also keeps construction through empty() from touching
        // the network state below.
        if (!isValid) return

        if (!userData.isEmpty() && Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
            Timber.d("Refreshing Ambassador Data...")
            val ambassadorLevels = Network.current().ambassadorLevels
            currentAmbassadorLevel = AmbassadorLevel.empty()
            nextAmbassadorLevel = AmbassadorLevel.empty()

            // Walks the network's levels in order: it records the matching level, and the next
            // iteration takes the following level as next. For example, with levels [id 1, id 2,
            // id 3] and ambassadorLevelId 2, current is level 2 and next is level 3. With id 3,
            // next stays empty. With an id not in the list, both stay empty.
            if (userData.ambassadorLevelId > 0) {
                for (levelData in ambassadorLevels) {
                    if (!currentAmbassadorLevel.isEmpty) {
                        nextAmbassadorLevel = AmbassadorLevel(levelData)
                        break
                    }
                    if (levelData.id == userData.ambassadorLevelId) {
                        currentAmbassadorLevel = AmbassadorLevel(levelData)
                    }
                }
            } else if (ambassadorLevels.isNotEmpty()) {
                // A non-ambassador's next level is the first one in the network list.
                nextAmbassadorLevel = AmbassadorLevel(ambassadorLevels.first())
            }
        } else {
            currentAmbassadorLevel = AmbassadorLevel.empty()
            nextAmbassadorLevel = AmbassadorLevel.empty()
        }

        if (!userData.isEmpty()) {
            Timber.d("Refreshing Poll Data (%s IDs)...", userData.answeredPostIds.size)
            // Rebuilt from scratch, so local addPollAnswer entries not present on the server are
            // dropped. Duplicate post ids keep the last answer in the list.
            pollAnswers.clear()
            for (answer in userData.answeredPostIds) {
                pollAnswers.put(answer.postId, answer)
            }
        }

        // Runs whether or not the ambassador and poll steps above ran. It has its own empty check.
        refreshTrackedIds()

        // The network's event feature mirrors hasNewEvents on every refresh, so new events are
        // marked or cleared each time.
        val eventFeature = Network.current().eventFeature
        if (userData.hasNewEvents) {
            eventFeature.markNewEvents()
        } else {
            eventFeature.clearNewEvents(false)
        }

        // The badge count is forced to the server value and broadcast, replacing any locally
        // adjusted count.
        NotificationManager.forceSetUnreadNotificationsCount(userData.unreadNotificationCount)
        NotificationManager.broadcastNotificationUpdate()

        // Kept last, so the privacy flow reflects the data just loaded together with whatever is
        // still pending.
        strictPrivacyAccepted.update { hasAcceptedPrivacyPolicy() }
    }

    // Rebuilds the tracked ID sets from the current user data
    private fun refreshTrackedIds() {
        // Ids are copied out of userData into sets, so later changes to userData lists do not show
        // up here until this runs again.
        if (userData.isEmpty) return

        with (StringBuilder("Refreshing Tracked IDs...\n")) {
            // The three flex-space role sets are replaced with new sets on every run, so local
            // toggles on them are discarded even when the server lists are empty.
            val memberTracking = LongArraySet.newLongArraySetWithCapacity(userData.joinedFlexSpaceIds.size)
                .also { trackedIds[TRACKING_FLEX_SPACE_MEMBER] = it }
            val moderatorTracking = LongArraySet.newLongArraySetWithCapacity(userData.moderatorFlexSpaceIds.size)
                .also { trackedIds[TRACKING_FLEX_SPACE_MODERATOR] = it }
            val hostTracking = LongArraySet.newLongArraySetWithCapacity(userData.hostFlexSpaceIds.size)
                .also { trackedIds[TRACKING_FLEX_SPACE_HOST] = it }

            if (userData.hostFlexSpaceIds.isNotEmpty()) {
                append("Found ").append(userData.hostFlexSpaceIds.size).append(" Host FlexSpace IDs").append('\n')

                for (id in userData.hostFlexSpaceIds) {
                    hostTracking.add(id)
                }
            }

            if (userData.moderatorFlexSpaceIds.isNotEmpty()) {
                append("Found ").append(userData.moderatorFlexSpaceIds.size).append(" Moderator FlexSpace IDs").append('\n')

                for (id in userData.moderatorFlexSpaceIds) {
                    moderatorTracking.add(id)
                }
            }

            if (userData.joinedFlexSpaceIds.isNotEmpty()) {
                append("Found ").append(userData.joinedFlexSpaceIds.size).append(" Joined FlexSpace IDs").append('\n')

                for (id in userData.joinedFlexSpaceIds) {
                    memberTracking.add(id)
                }
            }

            // The sets from here on are replaced only when the server list is non-empty. With an
            // empty list the previous set, including local toggles, stays as it was.
            if (userData.cheeredPostIds.isNotEmpty()) {
                append("Found ").append(userData.cheeredPostIds.size).append(" Cheered Post IDs").append('\n')

                trackedIds.put(TRACKING_CHEER_ON_POST, LongArraySet.newLongArraySet(userData.cheeredPostIds))
            }

            if (userData.cheeredCommentIds.isNotEmpty()) {
                append("Found ").append(userData.cheeredCommentIds.size).append(" Cheered Comment IDs").append('\n')

                trackedIds.put(TRACKING_CHEER_ON_COMMENT, LongArraySet.newLongArraySet(userData.cheeredCommentIds))
            }

            if (userData.commentedPostIds.isNotEmpty()) {
                append("Found ").append(userData.commentedPostIds.size).append(" Commented Post IDs").append('\n')

                trackedIds.put(TRACKING_COMMENT_ON_POST, LongArraySet.newLongArraySet(userData.commentedPostIds))
            }

            if (userData.repliedCommentIds.isNotEmpty()) {
                append("Found ").append(userData.repliedCommentIds.size).append(" Replied Comment IDs").append('\n')

                trackedIds.put(TRACKING_REPLY_ON_COMMENT, LongArraySet.newLongArraySet(userData.repliedCommentIds))
            }

            if (userData.followedMemberIds.isNotEmpty()) {
                append("Found ").append(userData.followedMemberIds.size).append(" Followed Member IDs").append('\n')

                trackedIds.put(TRACKING_FOLLOW_MEMBER, LongArraySet.newLongArraySet(userData.followedMemberIds))
            }

            if (userData.blacklistedMemberIds.isNotEmpty()) {
                append("Found ").append(userData.blacklistedMemberIds.size).append(" Blacklisted Member IDs").append('\n')

                trackedIds.put(TRACKING_BLACKLIST_MEMBER, LongArraySet.newLongArraySet(userData.blacklistedMemberIds))
            }

            if (userData.savedPostIds.isNotEmpty()) {
                append("Found ").append(userData.savedPostIds.size).append(" Saved Post IDs").append('\n')

                trackedIds.put(TRACKING_SAVING_POST, LongArraySet.newLongArraySet(userData.savedPostIds))
            }

            val spaceChatConversationIds = userData.mutedSpaceChatConversationIds
            if (spaceChatConversationIds.isNotEmpty()) {
                append("Found ").append(spaceChatConversationIds.size).append(" Muted Space Chat Conversation IDs").append('\n')

                trackedIds.put(TRACKING_MUTED_SPACE_CHAT_CONVERSATIONS, LongArraySet.newLongArraySet(spaceChatConversationIds))
            }

            val spaceIdsWithDisabledNotifications = userData.notificationDisabledSpaceIds
            if (spaceIdsWithDisabledNotifications.isNotEmpty()) {
                append("Found ").append(spaceIdsWithDisabledNotifications.size).append(" IDs of MideTec with disabled notifications").append('\n')

                trackedIds.put(TRACKING_DISABLED_NOTIFICATION_SPACES, LongArraySet.newLongArraySet(spaceIdsWithDisabledNotifications))
            }

            // Logs the collected counts as one message.
            Timber.d(toString())
        }
    }

    val hasPendingGreeting: Boolean
        @JvmName("hasPendingGreeting")
        get() = userData.greetingPopupUrl.isNotEmpty()

    // Opens the greeting link; the result is only logged.
    fun showGreetingPopup() = UrlUtil.handleUrl(greetingPopupUrl, false, false, MultiCaseConsumer(2))

    /**
     * Clears the URL locally only, so hasPendingGreeting turns false until a refresh brings a URL
     * back.
     */
    fun markGreetingOpened() {
        userData.greetingPopupUrl = ""
    }

    /**
     * Stores the list as given, with no copy and no pending change, so it is not part of
     * commitChanges.
     */
    fun updateLastSeenFeedIDs(lastSeenIds: List<String>) {
        userData.lastSeenFeedIds = lastSeenIds
    }

    /**
     * With the REALTIME_COUNT_UPDATES transition, an overflowing payload triggers a full refresh
     * and an ordinary payload is merged field by field. Without it, only the mute and notification
     * lists are merged and onComplete is not called.
     */
    fun updateFromRealtime(payload: UserUpdatedData, onComplete: MNConsumer<UserUpdatedAffectedEntities>) {
        val enabledTransition = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.REALTIME_COUNT_UPDATES)

        if (enabledTransition && payload.hasOverflow) {
            // The old object is held before refresh replaces the userData reference, so the
            // comparison sees the data from before the refresh.
            val previousData = userData
            // The error callback is empty, so onComplete runs only when the refresh succeeds.
            refresh({
                onComplete.accept(
                    computeAffectedEntities(
                        previousData.commentedPostIds, userData.commentedPostIds,
                        previousData.cheeredPostIds, userData.cheeredPostIds,
                        previousData.repliedCommentIds, userData.repliedCommentIds,
                        previousData.cheeredCommentIds, userData.cheeredCommentIds,
                        previousData.answeredPostIds, userData.answeredPostIds,
                        previousData.rsvpsMap, userData.rsvpsMap,
                        previousData.rsvpsInstanceMap, userData.rsvpsInstanceMap
                    )
                )
            }, { })
        } else {

            // These two lists are applied whether or not the transition is enabled. A null field
            // in the payload keeps the current list.
            payload.mutedSpaceConversationIds?.let {
                userData.mutedSpaceChatConversationIds = it
            }

            payload.notificationDisabledSpaceIds?.let {
                userData.notificationDisabledSpaceIds = it
            }

            if (enabledTransition) {
                // The affected entities must be computed before the payload overwrites userData,
                // or old and new would be equal. Null payload lists count as unchanged.
                val affectedEntities = computeAffectedEntities(userData.commentedPostIds, payload.commentedPostIds,
                    userData.cheeredPostIds, payload.cheeredPostIds, userData.repliedCommentIds, payload.repliedCommentIds, userData.cheeredCommentIds,
                    payload.cheeredCommentIds, userData.answeredPostIds, payload.answeredPostIds, userData.rsvpsMap,
                    payload.rsvpsByEventIds, userData.rsvpsInstanceMap, payload.rsvpsByInstanceIds)

                payload.commentedPostIds?.let {
                    userData.commentedPostIds = it
                }

                payload.cheeredPostIds?.let {
                    userData.cheeredPostIds = it
                }

                payload.repliedCommentIds?.let {
                    userData.repliedCommentIds = it
                }

                payload.cheeredCommentIds?.let {
                    userData.cheeredCommentIds = it
                }

                payload.answeredPostIds?.let {
                    userData.answeredPostIds = it
                }

                payload.rsvpsByEventIds?.let {
                    userData.rsvpsMap = it.toMutableMap()
                }

                payload.rsvpsByInstanceIds?.let {
                    userData.rsvpsInstanceMap = it.toMutableMap()
                }

                // Rebuilds the sets after the new lists are in place, then reports the affected
                // entities.
                refreshTrackedIds()
                onComplete.accept(affectedEntities)
            } else {
                // Rebuilds the sets so the mute and notification-disabled changes applied above
                // take effect.
                refreshTrackedIds()
            }
        }
    }

    /**
     * For a recurring event, a valid answer for the current instance wins. Otherwise the
     * event-level answer applies, or NONE when there is none or RSVP is disabled.
     */
    fun getRsvpStatus(event: Event): RsvpResponse {
        if (!event.rsvpEnabled) {
            return RsvpResponse.NONE
        }

        val instanceResponse = userData.rsvpsInstanceMap[event.currentInstance.id]
        val eventResponse = userData.rsvpsMap[event.id]

        return if (event.isRecurring && instanceResponse != null && instanceResponse.isValidRsvp()) {
            instanceResponse
        } else {
            eventResponse ?: RsvpResponse.NONE
        }
    }

    fun markRsvpStatus(handler: SubscriptionHandler, event: Event, response: RsvpResponse, isForFullRepeatingEvent: Boolean, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // An instance index is sent for a single occurrence of a recurring event, and also when
        // the whole series was requested but the event does not allow series RSVPs. Otherwise null
        // means an answer for the whole event.
        val instanceTrackingId = if (event.isRecurring && (!isForFullRepeatingEvent || !event.canRsvpEntireSeries)) {
            event.currentInstance.index
        } else {
            null
        }

        NetworkPresenter.replyRsvp(handler, event.id, instanceTrackingId, response, {
            // The answer is stored locally only after the server confirms. An instance answer is
            // keyed by the instance id, while the request carried the instance index.
            if (instanceTrackingId == null) {
                userData.rsvpsMap[event.id] = response
            } else {
                userData.rsvpsInstanceMap[event.currentInstance.id] = response
            }
            onSuccess.run()
        }, onError)
    }

    fun setEmail(value: String) {
        storeChange(value, DATA_EMAIL, userData.email)
    }

    fun setTimeZone(value: String) {
        storeChange(value, DATA_TIME_ZONE, userData.timeZone)
    }

    /**
     * An empty location string does not overwrite the location. Latitude and longitude are always
     * stored, and the guessed flag is cleared only when there is a location that was guessed.
     */
    fun setLocationData(data: LocationData) {
        if (data.location.isNotEmpty()) {
            setLocation(data.location)
        }
        setLatitude(data.latitude)
        setLongitude(data.longitude)
        clearGuessedLocation()
    }

    fun setLocation(value: String) {
        storeChange(value, DATA_LOCATION, userData.location)
    }

    fun setLatitude(value: Double) {
        storeChange(value, DATA_LATITUDE, userData.latitude)
    }

    fun setLongitude(value: Double) {
        storeChange(value, DATA_LONGITUDE, userData.longitude)
    }


    fun setHasGuessedLocation(value: Boolean) {
        storeChange(value, DATA_HAS_GUESSED_LOCATION, userData.hasGuessedLocation)
    }

    fun setIntroductionText(value: String) {
        storeChange(value, DATA_INTRODUCTION, userData.introduction.text)
    }

    fun setFirstName(value: String) {
        storeChange(value, DATA_FIRST_NAME, userData.firstName)
    }

    fun setLastName(value: String) {
        storeChange(value, DATA_LAST_NAME, userData.lastName)
    }

    fun setMiniBio(value: String) {
        storeChange(value, DATA_SHORT_BIO, userData.miniBio)
    }

    /**
     * A bitmap that BitmapUtil.isSafeToUse rejects is ignored without error, and any earlier
     * pending avatar stays.
     */
    fun setNewAvatar(bitmap: Bitmap) {
        if (BitmapUtil.isSafeToUse(bitmap)) {
            pendingChanges[DATA_AVATAR] = bitmap
        }
    }

    /**
     * A picked background replaces a pending canned id, and setNewCannedBackground does the
     * reverse, so at most one of the two is pending at a time.
     */
    fun setNewBackground(bitmap: Bitmap) {
        if (BitmapUtil.isSafeToUse(bitmap)) {
            pendingChanges.remove(DATA_CANNED_BG_ID)
            pendingChanges[DATA_BACKGROUND_IMAGE] = bitmap
        }
    }

    /**
     * Recycles any picked background bitmap before storing the canned id.
     */
    fun setNewCannedBackground(imageId: String) {
        clearNewBackground()
        pendingChanges[DATA_CANNED_BG_ID] = imageId
    }

    fun addDataUpdatedEventListener(handler: MNAction) {
        dataUpdatedListeners.add(handler)
    }

    fun clearDataUpdatedEventListeners() {
        dataUpdatedListeners.clear()
    }

    /**
     * The list counts as unchanged only when it has the same ids in the same order as
     * defaultPersonalLinks. For example, [A, B] against the defaults [B, A] stores the id list [A,
     * B] for the commit. null or an identical list clears the pending change.
     */
    fun setPersonalLinks(value: List<EmbeddedLinkData>?) {
        val isUnchanged = value != null && value.size == defaultPersonalLinks.size &&
            value.withIndex().none { (index, link) -> link.id != defaultPersonalLinks[index].id }

        changedPersonalLinks = if (value != null && !isUnchanged) {
            pendingChanges[DATA_EMBEDDED_LINKS] = value.map { it.id }
            value
        } else {
            pendingChanges.remove(DATA_EMBEDDED_LINKS)
            null
        }
    }

    /**
     * A custom title removes any pending canned segment id, so the commit carries the name without
     * an id.
     */
    fun setCustomSegment(title: String) {
        storeChange(title, DATA_PRIMARY_SEGMENT_NAME, userData.segment.title)
        pendingChanges.remove(DATA_PRIMARY_SEGMENT_ID)
    }

    /**
     * Drops a picked bitmap and queues an empty avatar id. No upload is counted for it, so
     * commitChanges sends the empty id to saveUser as is.
     */
    fun clearAvatar() {
        pendingChanges.remove(DATA_AVATAR)
        pendingChanges[DATA_AVATAR_ID] = String.empty()
    }

    /**
     * Replaces the set's contents in place instead of swapping the set.
     */
    fun setSavedPosts(idsList: List<Long>) {
        val tracking = trackedIds.getOrAdd(TRACKING_SAVING_POST, LongArraySet())

        tracking.clear()
        tracking.addAll(idsList)
    }

    /**
     * Each call builds a new Person from the current userData. The thin and tiny forms build one
     * as well.
     */
    fun toPerson(): Person = Person.create(userData)

    fun toPersonThin(): PersonThinData = toPerson().toPersonThin()

    fun toPersonTiny(): PersonTinyData = toPerson().toPersonTiny()

    /**
     * Same local toggle pattern as the saved posts: ids of 0 or less are ignored, and the set is
     * created on first add.
     */
    fun toggleMemberFollow(memberId: Long, followed: Boolean) {
        if (memberId <= 0) return

        if (followed) {
            trackedIds.getOrAdd(TRACKING_FOLLOW_MEMBER, LongArraySet()).add(memberId)
        } else {
            trackedIds[TRACKING_FOLLOW_MEMBER]?.remove(memberId)
        }
    }

    fun toggleMemberBlacklist(memberId: Long, blacklist: Boolean) {
        if (memberId <= 0) return

        if (blacklist) {
            trackedIds.getOrAdd(TRACKING_BLACKLIST_MEMBER, LongArraySet()).add(memberId)
        } else {
            trackedIds[TRACKING_BLACKLIST_MEMBER]?.remove(memberId)
        }
    }

    // The menu actions below send their request on the navigator's handler and show any error.
    fun snoozePrompt(handler: SubscriptionHandler, promptId: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
        NetworkPresenter.dismissPrompt(handler, promptId, false, onSuccess, onError)

    /**
     * Both prompt calls go to the same endpoint and differ only in the boolean: false for snooze,
     * true for dismiss.
     */
    fun dismissPrompt(handler: SubscriptionHandler, promptId: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
        NetworkPresenter.dismissPrompt(handler, promptId, true, onSuccess, onError)

    /**
     * The local set changes only in the success callback, before onSuccess, so callers see the
     * updated state.
     */
    fun blockMember(memberId: Long, onSuccess: MNAction) =
        NetworkPresenter.blacklistMember(FragmentNavigator.getSubscriptionHandler(), memberId,
            { toggleMemberBlacklist(memberId, true); onSuccess.run() }, { DialogUtil.showError(it) })

    fun unblockMember(memberId: Long, onSuccess: MNAction) =
        NetworkPresenter.unBlacklistMember(FragmentNavigator.getSubscriptionHandler(), memberId,
            { toggleMemberBlacklist(memberId, false); onSuccess.run() }, { DialogUtil.showError(it) })

    fun followMember(memberId: Long, onSuccess: MNAction) =
        NetworkPresenter.followUser(FragmentNavigator.getSubscriptionHandler(), memberId,
            { toggleMemberFollow(memberId, true); onSuccess.run() }, { DialogUtil.showError(it) })

    fun unfollowMember(memberId: Long, onSuccess: MNAction) =
        NetworkPresenter.unFollowUser(FragmentNavigator.getSubscriptionHandler(), memberId,
            { toggleMemberFollow(memberId, false); onSuccess.run() }, { DialogUtil.showError(it) })

    /**
     * Picks the action from the current local follow state, so a stale set sends the opposite
     * request.
     */
    fun toggleFollowMember(member: MemberData, onSuccess: MNAction) =
        if (hasFollowedMember(member)) unfollowMember(member.id, onSuccess) else followMember(member.id, onSuccess)

    /**
     * Marks the local flex membership only after the join succeeds.
     */
    fun joinSpace(spaceType: String, spaceId: Long, onSuccess: MNAction) =
        NetworkPresenter.joinFlexSpace(FragmentNavigator.getSubscriptionHandler(), spaceId,
            { toggleFlexSpaceMember(spaceId, true); onSuccess.run() }, { DialogUtil.showError(it) })

    /**
     * A successful report also adds the member to the local blacklist set. No success callback is
     * passed in.
     */
    fun reportMember(memberId: Long, reason: String, relatedPostId: Long?, targetType: String?) =
        NetworkPresenter.reportMember(FragmentNavigator.getSubscriptionHandler(), memberId, reason, relatedPostId,
            targetType, { toggleMemberBlacklist(memberId, true) }, { DialogUtil.showError(it) })

    /**
     * The given id is added to or removed from the muted conversation set.
     */
    fun setSpaceChatMuted(spaceId: Long, muted: Boolean) {
        if (muted) addMutedSpaceChatConversation(spaceId) else removeMutedSpaceChatConversation(spaceId)
    }

    fun toggleCommentCheer(commentId: Long, cheered: Boolean) {
        if (commentId <= 0) return

        if (cheered) {
            trackedIds.getOrAdd(TRACKING_CHEER_ON_COMMENT, LongArraySet()).add(commentId)
        } else {
            trackedIds[TRACKING_CHEER_ON_COMMENT]?.remove(commentId)
        }
    }

    fun toggleCommentedOnPost(postId: Long, commented: Boolean) {
        if (postId <= 0) return

        if (commented) {
            trackedIds.getOrAdd(TRACKING_COMMENT_ON_POST, LongArraySet()).add(postId)
        } else {
            trackedIds[TRACKING_COMMENT_ON_POST]?.remove(postId)
        }
    }

    fun toggleRepliedToComment(commentId: Long, replied: Boolean) {
        if (commentId <= 0) return

        if (replied) {
            trackedIds.getOrAdd(TRACKING_REPLY_ON_COMMENT, LongArraySet()).add(commentId)
        } else {
            trackedIds[TRACKING_REPLY_ON_COMMENT]?.remove(commentId)
        }
    }

    fun togglePostCheer(postId: Long, cheered: Boolean) {
        if (postId <= 0) return

        if (cheered) {
            trackedIds.getOrAdd(TRACKING_CHEER_ON_POST, LongArraySet()).add(postId)
        } else {
            trackedIds[TRACKING_CHEER_ON_POST]?.remove(postId)
        }
    }

    fun toggleFlexSpaceMember(spaceId: Long, joined: Boolean) {
        if (spaceId <= 0) return

        if (joined) {
            trackedIds.getOrAdd(TRACKING_FLEX_SPACE_MEMBER, LongArraySet()).add(spaceId)
        } else {
            trackedIds[TRACKING_FLEX_SPACE_MEMBER]?.remove(spaceId)
        }
    }

    fun toggleFlexSpaceModerator(spaceId: Long, moderator: Boolean) {
        if (spaceId <= 0) return

        if (moderator) {
            trackedIds.getOrAdd(TRACKING_FLEX_SPACE_MODERATOR, LongArraySet()).add(spaceId)
        } else {
            trackedIds[TRACKING_FLEX_SPACE_MODERATOR]?.remove(spaceId)
        }
    }

    fun toggleFlexSpaceHost(spaceId: Long, host: Boolean) {
        if (spaceId <= 0) return

        if (host) {
            trackedIds.getOrAdd(TRACKING_FLEX_SPACE_HOST, LongArraySet()).add(spaceId)
        } else {
            trackedIds[TRACKING_FLEX_SPACE_HOST]?.remove(spaceId)
        }
    }

    /**
     * True only when a pending delivery list exists and holds an entry for this type.
     */
    fun hasDirtyNotificationDeliverySetting(type: String): Boolean {
        return if (hasStoredValue(DATA_NOTIFICATION_DELIVERY)) {
            getMapList(DATA_NOTIFICATION_DELIVERY).any { setting -> setting[ID] == type }
        } else false
    }

    companion object {
        /**
         * Keys of trackedIds. They stay inside this class and are never sent to the server.
         */
        private const val TRACKING_FLEX_SPACE_MEMBER = "flex-space-member"
        private const val TRACKING_FLEX_SPACE_MODERATOR = "flex-space-moderator"
        private const val TRACKING_FLEX_SPACE_HOST = "flex-space-host"

        private const val TRACKING_CHEER_ON_POST = "post-cheer"
        private const val TRACKING_CHEER_ON_COMMENT = "comment-cheer"

        private const val TRACKING_COMMENT_ON_POST = "post-comment"
        private const val TRACKING_REPLY_ON_COMMENT = "comment-reply"

        private const val TRACKING_FOLLOW_MEMBER = "member-follow"
        private const val TRACKING_BLACKLIST_MEMBER = "member-blacklist"

        private const val TRACKING_SAVING_POST = "post_saved"

        private const val TRACKING_MUTED_SPACE_CHAT_CONVERSATIONS = "muted-space-chat-conversations"
        private const val TRACKING_DISABLED_NOTIFICATION_SPACES = "notification_disabled_space_ids"

        /**
         * Keys of pendingChanges, which also become field names in the saveUser map. The two
         * bitmap keys are filtered out before sending, and their uploads fill avatar_id and
         * background_image_id instead.
         */
        private const val DATA_AVATAR = "avatar-bitmap"
        private const val DATA_AVATAR_ID = "avatar_id"
        private const val DATA_BACKGROUND_IMAGE = "background-bitmap"
        private const val DATA_BACKGROUND_IMAGE_ID = "background_image_id"
        private const val DATA_CANNED_BG_ID = "canned_background_image_id"
        private const val DATA_FIRST_NAME = "first_name"
        private const val DATA_LAST_NAME = "last_name"
        private const val DATA_SHORT_BIO = "short_bio"
        private const val DATA_INTRODUCTION = "introduction"
        private const val DATA_EMAIL = "email"
        private const val DATA_TIME_ZONE = "time_zone"
        private const val DATA_LOCATION = "location"
        private const val DATA_LATITUDE = "latitude"
        private const val DATA_LONGITUDE = "longitude"
        private const val DATA_HAS_GUESSED_LOCATION = "has_guessed_location"
        private const val DATA_PRIMARY_SEGMENT_ID = "primary_segment_id"
        private const val DATA_PRIMARY_SEGMENT_NAME = "primary_segment_name"
        private const val DATA_AMBASSADOR_NEW_LEVEL_REACHED = "ambassador_new_level_reached"
        private const val DATA_ENABLED_FEATURES_OVERRIDES = "enabled_features_overrides"
        private const val DATA_NOTIFICATION_DELIVERY = "notification_delivery"
        private const val DATA_NOTIFICATION_SETTINGS = "notification_settings"
        private const val DATA_PRIVACY_HOST_ACCEPTED = "privacy_for_hosts_accepted"
        private const val DATA_PRIVACY_MEMBERS_ACCEPTED = "privacy_for_members_accepted"
        private const val DATA_ACTIVITY_EMAILS_ACCEPTED = "privacy_for_activity_emails_accepted"
        private const val DATA_COMMERCIAL_EMAILS_ACCEPTED = "privacy_for_commercial_emails_accepted"
        private const val DATA_ONBOARDING_DATA = "onboarding_data"
        private const val DATA_EMBEDDED_LINKS = "personal_embedded_link_ids"

        /**
         * Entry keys inside the notification map lists, shared by the readers and writers above.
         */
        private const val ID = "id"
        private const val VALUE = "value"

        /**
         * Space type strings matched by isMemberOf, isHostOf and isModeratorOf. Any other string
         * yields false.
         */
        private const val SPACE_NETWORK_TYPE = "Network"
        private const val SPACE_FLEX_TYPE = "FlexSpace"

        /**
         * Content type strings accepted by canCreate(space). They must match the callers' strings
         * exactly, or the when falls through to false.
         */
        private const val CONTENT_TYPE_EVENTS = "Content:Events"
        private const val CONTENT_TYPE_POSTS = "Content:Posts"
        private const val CONTENT_TYPE_QUESTIONS = "Content::Questions"
        private const val CONTENT_TYPE_ARTICLES = "Content::Articles"

        private const val POST_TYPE_EVENT = "event"
        private const val POST_TYPE_ARTICLE = "article"
        private const val POST_TYPE_POLL = "poll"
        private const val POST_TYPE_TIP = "tip"
        private const val POST_TYPE_INTRODUCTION = "introduction"

        private const val BLACKLIST_REASON_UNFOLLOW = "unfollow"

        private const val USER_AVATAR_PHOTO = "avatar"
        private const val USER_COVER_PHOTO = "user_cover"

        /**
         * Wraps a fresh UserData, which refreshData and refreshTrackedIds then skip as empty.
         */
        @JvmStatic
        fun empty(): User = User(UserData())

        @JvmStatic
        fun from(userData: UserData): User = User(userData)

        /**
         * Both lookups go through AppSession, which holds the session user.
         */
        @JvmStatic
        fun current(): User = AppSession.currentUser

        @JvmStatic
        fun hasCurrent(): Boolean = AppSession.hasCurrentUser

        // Collects the post, comment and event instance IDs whose state differs between the old and new data
        fun computeAffectedEntities(
            commentedPostIds: List<Long>, newCommentedPostIds: List<Long>?,
            cheeredPostIds: List<Long>, newCheeredPostIds: List<Long>?,
            repliedCommentIds: List<Long>, newRepliedCommentIds: List<Long>?,
            cheeredCommentIds: List<Long>, newCheeredCommentIds: List<Long>?,
            answeredPolls: List<UserPollData>, newAnsweredPolls: List<UserPollData>?,
            rsvpsByEvent: Map<Long, RsvpResponse>, newRsvpsByEvent: Map<Long, RsvpResponse>?,
            rsvpsByInstance: Map<String, RsvpResponse>, newRsvpsByInstance: Map<String, RsvpResponse>?
        ): UserUpdatedAffectedEntities {
            // Sets drop duplicates, for example a post reported both for a new cheer and a new
            // comment.
            val postIds = HashSet<Long>()
            val commentIds = HashSet<Long>()
            val instanceIds = HashSet<String>()

            // Each id list is compared with what unique returns for the new list against the old
            // one.
            postIds.addAll(findChangedIds(commentedPostIds, newCommentedPostIds, Comparator.naturalOrder<Long>()) { it })
            postIds.addAll(findChangedIds(cheeredPostIds, newCheeredPostIds, Comparator.naturalOrder<Long>()) { it })
            commentIds.addAll(findChangedIds(repliedCommentIds, newRepliedCommentIds, Comparator.naturalOrder<Long>()) { it })
            commentIds.addAll(findChangedIds(cheeredCommentIds, newCheeredCommentIds, Comparator.naturalOrder<Long>()) { it })
            // Poll answers are compared by postId and reported as post ids.
            postIds.addAll(
                findChangedIds(
                    answeredPolls,
                    newAnsweredPolls,
                    Comparator<UserPollData> { first, second -> first.postId.compareTo(second.postId) }
                ) { it.postId }
            )
            // Changed event RSVPs count as affected posts, and changed instance RSVPs as instance
            // ids.
            postIds.addAll(findChangedKeys(rsvpsByEvent, newRsvpsByEvent, Comparator.naturalOrder<Long>()))
            instanceIds.addAll(findChangedKeys(rsvpsByInstance, newRsvpsByInstance, Comparator.naturalOrder<String>()))

            val affectedEntities = UserUpdatedAffectedEntities(postIds, commentIds, instanceIds)
            Timber.d("Found affected entities after realtime event: $affectedEntities")
            return UserUpdatedAffectedEntities(postIds, commentIds, instanceIds)
        }

        /**
         * A null new collection means the payload did not carry this field, so no ids are
         * reported.
         */
        private fun <T> findChangedIds(
            oldValues: Collection<T>,
            newValues: Collection<T>?,
            comparator: Comparator<T>,
            idOf: (T) -> Long
        ): List<Long> {
            if (newValues == null) {
                return emptyList()
            }
            return newValues.unique(oldValues, comparator).map { idOf(it) }
        }

        /**
         * Combines the keys that unique reports for the new map with the keys whose value differs.
         * Keys that exist only in the old map are not reported. For example, old {1: yes} and new
         * {1: no, 2: yes} report 1 and 2.
         */
        private fun <K, V> findChangedKeys(oldMap: Map<K, V>, newMap: Map<K, V>?, comparator: Comparator<K>): List<K> {
            if (newMap == null) {
                return emptyList()
            }
            val changedKeys = newMap.keys.unique(oldMap.keys, comparator).toMutableList()
            // A key new to the map also differs in value, because the old lookup returns null. It
            // can be added twice, and the caller's HashSet collapses the duplicate.
            for (key in newMap.keys) {
                if (oldMap[key] != newMap[key]) {
                    changedKeys.add(key)
                }
            }
            return changedKeys
        }
    }
}
