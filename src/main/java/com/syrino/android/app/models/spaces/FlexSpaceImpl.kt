/*
 * Wraps a FlexSpaceData record as an observable space model and hands the same record to nine
 * feature objects (feed, course, chat, discovery, events, member list, space page, hashtab, event
 * page). Getters read the record and fall back to the current or intermediate Network for silo
 * names, theme and attribution. The ordered tab list in features is rebuilt from the record's
 * navigation tabs at construction, after refresh and after a reorder. Network actions go through
 * NetworkPresenter, and their success callbacks update the record and the current User before
 * running the caller's callback.
 */
package com.syrino.android.app.models.spaces

import app.network.consumers.FlexSpaceMemberConsumer
import androidx.databinding.BaseObservable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.spaces.features.ChatImpl
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.spaces.features.EventPageImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceDiscoveryImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceEventImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceFeedImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceMemberListImpl
import com.syrino.android.app.models.spaces.features.HashtabImpl
import com.syrino.android.app.models.spaces.features.SpacePageImpl
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.features.midetec.data.pusher.FlexSpaceFeaturesReorderedData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import org.apache.commons.lang3.StringUtils
import java.text.NumberFormat

class FlexSpaceImpl @JvmOverloads constructor(
    private var data: FlexSpaceData,
    cacheModel: Boolean = true,
) : BaseObservable(), FlexSpace {

  /** region Variables **/
  override var hasFetchedCourseContent: Boolean = false
  /**
   * Starts out holding this same instance; refresh assigns it again after the record is replaced.
   */
  override val flow: MutableStateFlow<FlexSpace> = MutableStateFlow(this)
  override val type: String = "FlexSpace"
  override var feedFeature: FlexSpaceFeedImpl
  override var courseFeature: CourseImpl
  override var chatFeature: ChatImpl
  override var discoveryFeature: FlexSpaceDiscoveryImpl
  override var eventFeature: FlexSpaceEventImpl
  override var memberListFeature: FlexSpaceMemberListImpl
  override var spacePageFeature: SpacePageImpl
  override var hashtabFeature: HashtabImpl
  override var eventPageFeature: EventPageImpl
  /** endregion **/

  /** region Factory Methods **/
  init {
    // With cacheModel false the instance is not registered with Spaces. Registration happens
    // before the feature fields below are assigned.
    if (cacheModel) Spaces.cache(this)

    // Each feature is built from the same record reference, and refresh must call updateData on
    // every one of them when the record is replaced.
    feedFeature = FlexSpaceFeedImpl(data)
    courseFeature = CourseImpl(data)
    chatFeature = ChatImpl(data)
    discoveryFeature = FlexSpaceDiscoveryImpl(data)
    eventFeature = FlexSpaceEventImpl(data)
    memberListFeature = FlexSpaceMemberListImpl(data)
    spacePageFeature = SpacePageImpl(data)
    hashtabFeature = HashtabImpl(data)
    eventPageFeature = EventPageImpl(data)
  }
  /** endregion **/

  override val groupManagementTitle: MNString = MNString.fromStringRes(R.string.settings_template,
    siloName)

  /**
   * Declared before the init block below. Kotlin runs initializers and init blocks in source
   * order, so moving that block above this line would leave the list unset when
   * populateFeatureTabs runs.
   */
  override val features: MutableList<Feature<*>> = mutableListOf()

  init {
    populateFeatureTabs()
  }

  override val inviteTitleString: MNString = MNString.fromStringRes(
    R.string.invite_to_template, siloName)

  /** region Public Methods **/
  override fun buildInfoText(): MNString {
    // A paid space shows the premium label instead of its privacy value. Only the free case uses
    // privacyString.
    val privacyString = privacy.toMNString()
    val displayPrivacy = if (this.isPaid) {
      MNString.fromStringRes(R.string.space_premium)
    } else {
      privacyString
    }

    return MNString.fromStringRes(
      R.string.space_info_template,
      displayPrivacy.capitalizeFirstLetter(),
      siloName,
      Network.intermediate(true).name
    )
  }

  override fun buildMemberCountText(): MNString {
    // memberCount picks the plural form, and the formatted copy is the visible number. For
    // example, 1234 formats as "1,234" under an English default locale.
    return MNString.fromPluralStringRes(
      R.plurals.member_count,
      memberCount,
      NumberFormat.getInstance().format(memberCount.toLong())
    )
  }

  override fun canCreateSpace(spaceType: String?): Boolean {
    // Returns false for any spaceType, including null.
    return false
  }

  override fun canInvite(): Boolean {
    // Hosts and moderators can always invite. Plain members can invite only when this space has
    // MEMBER_INVITES enabled.
    return isHostOrModerator || (isFeatureFlagEnabled(FeatureFlag.MEMBER_INVITES) && isMember)
  }

  /**
   * Maps each navigation tab's feature key to its feature object, with unknown keys becoming
   * Feature.EMPTY. It drops anything whose isEnabled is false and orders the rest by position. A
   * key listed twice adds the same object twice. sortedWith is stable, so equal positions keep
   * their tab order. The list is cleared first, so each call fully replaces it.
   */
  fun populateFeatureTabs() {
    features.clear()
    var featureList = data.navigationTabs.map {
      when (it.feature) {
        "course_content" -> courseFeature
        "events" -> eventFeature
        "discovery" -> discoveryFeature
        "chat" -> chatFeature
        "feed" -> feedFeature
        "space_page" -> spacePageFeature
        "hashtab" -> hashtabFeature
        "event_page" -> eventPageFeature
        "member_list" -> memberListFeature
        else -> Feature.EMPTY
      }
    }

    featureList = featureList.filter { it.isEnabled }
    featureList = featureList.sortedWith { a, b ->
      a.position.compareTo(b.position)
    }

    features.addAll(featureList)
  }

  /**
   * Only the feed and event features are asked to fetch tracking info.
   */
  override fun fetchTrackingInfoIfNeeded() {
    feedFeature.fetchTrackingInfoIfNeeded()
    eventFeature.fetchTrackingInfoIfNeeded()
  }
  /** endregion **/

  /** region Getters - Required **/
  override val ambassadorLink: MNString
    get() {
      val link = data.ambassadorLink
      // A null or blank link both fall back to the shared template.
      return if (link.isNullOrBlank()) OwnableSpace.AMBASSADOR_FALLBACK_TEMPLATE.toMNString()
      else link.toMNString()
    }

    override val ambassadorReferralsTitle: MNString
        get() = MNString.fromStringRes(R.string.ambassador_referrals)

  override val attributionDisplayName: String
    get() {
      // The space's own value wins when non-empty; otherwise the current network's value is used.
      // The silo-name getters below follow the same pattern.
      return if (data.attributionDisplayName.isNotEmpty()) {
        data.attributionDisplayName
      } else {
        Network.current().attributionDisplayName
      }
    }

  override val backgroundImageUrl: String
    get() {
      // For example, a blank banner URL with a non-blank fixed-ratio URL returns the fixed-ratio
      // one. This is exactly the case where isBackgroundImageFixedRatio is true.
      var bgUrl = data.backgroundImageBannerUrl
      if (bgUrl.isBlank()) {
        bgUrl = data.backgroundImageBannerFixedRatioUrl
      }
      return bgUrl
    }

  override val brandBannerDarkModeUrl: String
    get() = data.brandBannerDarkModeUrl

  override val brandBannerOnColorUrl: String
    get() = data.brandBannerOnColorUrl

  override val calendarLink: String
    get() = data.calendarLink

  override val canNavigateToSpace: Boolean
      get() = !isNotValid() && (isPublic || isMember)

  override val collectionId: Long
    get() = data.collectionId

  override val companyUrl: String
    get() = data.companyUrl

  override val contributorSiloName: String
    get() {
      return if (data.contributorSilo.isNotEmpty()) {
        data.contributorSilo.name
      } else {
        Network.current().contributorSiloName
      }
    }

  override val createdAt: String
    get() = data.createdAt

  override val creatorId: Long
    get() = data.creatorId

  override val darkAvatarUrl: String
    get() = data.avatarDarkModeUrl.takeIf { it.isNotBlankOrNull() } ?: lightAvatarUrl

  override val description: String
    get() = data.description

  override val eventCreationLink: String
    get() = Space.getEventCreationLink(id, type)

  override val hasBackgroundImage: Boolean
    get() = backgroundImageUrl.isNotBlank()

  override val hasCourse: Boolean
    get() = isFeatureEnabled("course_content")

  override val hasCustomRoleSilos: Boolean
    get() {
      // True only when all three role silos are set; any one empty silo makes it false.
      return data.hostSilo.isNotEmpty() && data.moderatorSilo.isNotEmpty() && data.contributorSilo.isNotEmpty()
    }

  override val headerImageUrl: String
    get() = data.headerImageUrl

  override val headerVideo: HeaderVideoData
    get() = data.headerVideo

  override val hostCount: Int
    get() = data.hostCount

  override val hostSiloName: String
    get() {
      return if (data.hostSilo.isNotEmpty()) {
        data.hostSilo.name
      } else {
        Network.current().hostSiloName
      }
    }

  override val id: Long
    get() = data.id

  override val inviteLink: String
    get() = data.inviteLink

  override val lastActivityAt: String
    get() = data.lastActivityAt

  override val lightAvatarUrl: String
    get() = data.avatarImageUrl

  override val location: String
    get() = data.location

  override var memberCount: Int
    get() = data.memberCount
    set(count) {
      data.memberCount = count
    }

  override val moderatorSiloName: String
    get() {
      return if (data.moderatorSilo.isNotEmpty()) {
        data.moderatorSilo.name
      } else {
        Network.current().moderatorSiloName
      }
    }

  override val name: String
    get() = data.name

  override val overrideTheme: ThemeData
    get() {
      // Uses the space's own theme when set, otherwise the current network theme through the theme
      // getter.
      return if (data.theme.isNotEmpty()) {
        data.theme
      } else {
        theme
      }
    }

  override val position: Int
    get() = data.position

  override val privacy: String
    get() = data.privacy

  override var receiveNotifications: Boolean
    get() = data.receiveNotification
    set(enable) {
      data.receiveNotification = enable
    }

  override val settingsLink: String
    get() = data.settingsLink

  override val settingsMembersLink: String
    get() = data.settingsMembersLink

  override val siloName: MNString
    get() = Network.intermediate(true).getSiloName(type)

  override val subtitle: String
    get() = data.subtitle

  override val suggestedPlan: PlanData
    get() = data.suggestedPlan

  override val suggestedPlanBundlePlanType: String
    get() = data.suggestedPlanBundlePlanType

  override val theme: ThemeData
    get() = Network.current().theme

  override val updatedAt: String
    get() = data.updatedAt

  override fun hasArticleCreationLink(): Boolean {
    return StringUtils.isNotEmpty(Network.current().articleCreationLink)
  }

  override fun hasEventCreationLink(): Boolean {
      return StringUtils.isNotEmpty(Network.current().eventCreationLink)
  }

  override fun hasHeaderVideo(): Boolean {
    return data.headerVideo.isNotEmpty()
  }

  override fun hasPendingInvite(): Boolean {
    return data.hasPendingInvite
  }

  override fun hasPendingInviteRequest(): Boolean {
    return data.hasPendingInviteRequest
  }

  override fun hasSuggestedPlan(): Boolean {
    return !data.suggestedPlan.isEmpty()
  }

  override val isBackgroundImageFixedRatio: Boolean get() {
    // Mirrors backgroundImageUrl: true only when the fallback URL is the one in use.
    return data.backgroundImageBannerUrl.isBlank() && data.backgroundImageBannerFixedRatioUrl.isNotBlank()
  }

  override val isBrandBannerDarkModeEnabled: Boolean get() {
    // Both banner checks need the network-level ADVANCED_BRANDING flag as well as a non-empty URL
    // on this space.
    return Network.current().isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerDarkModeUrl.isNotEmpty()
  }

  override val isBrandBannerOnColorEnabled: Boolean get() {
    return Network.current().isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) && data.brandBannerOnColorUrl.isNotEmpty()
  }

  override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean {
    return data.isFeatureFlagEnabled(featureFlag)
  }

  override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean {
    return data.isFeatureFlagEnabled(featureFlag)
  }

  override val isHost: Boolean get() {
    // Role and membership getters read the current User, not the record, so leave must update
    // both.
    return User.current().isFlexSpaceHost(id)
  }

  override val isMember: Boolean get() {
    return User.current().isFlexSpaceMember(id)
  }

  override val isModerator: Boolean get() {
    return User.current().isFlexSpaceModerator(id)
  }

  override val isSuggestedPlanBundleTypeMultiple: Boolean get() {
    return "internal_multiple" == data.suggestedPlanBundleType
  }

  override val isValid: Boolean get() {
    // Ids of zero or below count as invalid.
    return id > 0
  }
  /** endregion **/

  /** region Actions **/
  override fun join(
    subscriptionHandler: SubscriptionHandler?,
    onJoinSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    // The success action is wrapped in a FlexSpaceMemberConsumer keyed by this id rather than
    // passed straight through.
    NetworkPresenter.joinFlexSpace(
      subscriptionHandler,
      this.id,
      FlexSpaceMemberConsumer(this.id, { onJoinSuccess.run() }),
      onError
    )
  }

  override fun leave(
    subscriptionHandler: SubscriptionHandler?,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    NetworkPresenter.deleteFlexSpaceMembership(
      subscriptionHandler,
      this.id,
      {
        // Clears membership in the record and decrements the cached count. It removes the space's
        // conversation and drops all three roles from the current User, so isMember, isHost and
        // isModerator read false afterwards. onSuccess runs last, after this state is consistent.
        data.isMember = false
        data.memberCount--

        Conversations.removeConversationById(id)
        User.current().toggleFlexSpaceMember(id, false)
        User.current().toggleFlexSpaceModerator(id, false)
        User.current().toggleFlexSpaceHost(id, false)
        onSuccess.run()
      },
      onError
    )
  }

  override fun onAfterFetch(
    handler: SubscriptionHandler?,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    // Spaces without the course_content tab skip the course request and succeed at once.
    // hasFetchedCourseContent becomes true only when the fetch succeeds.
    if (hasCourse) {
      courseFeature.fetchSupplementalCourseData(handler, {
        hasFetchedCourseContent = true
        onSuccess.run()
      }, onError)
    } else {
      onSuccess.run()
    }
  }

  override fun refresh(
    handler: SubscriptionHandler?,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    // The two null arguments are passed as-is. The success lambda receives the fresh record.
    NetworkPresenter.getFlexSpace(
      handler,
      id,
      null,
      null,
      { flexSpaceData: FlexSpaceData ->
        data = flexSpaceData
        // Features keep the record they were built with, so each must get the new one here, or it
        // keeps reading stale data.
        courseFeature.updateData(data)
        feedFeature.updateData(data)
        eventFeature.updateData(data)
        chatFeature.updateData(data)
        discoveryFeature.updateData(data)
        memberListFeature.updateData(data)
        spacePageFeature.updateData(data)
        hashtabFeature.updateData(data)
        eventPageFeature.updateData(data)

        // Tabs are rebuilt from the new record's navigation tabs before flow is assigned.
        populateFeatureTabs()
        flow.value = this

        // Unlike onAfterFetch, this fetches course data whether or not the space has a course tab.
        // The caller's onSuccess waits until that second request succeeds, and a failure in either
        // request goes to onError.
        courseFeature.fetchSupplementalCourseData(
          handler,
          {
            hasFetchedCourseContent = true
            onSuccess.run()
          },
          onError
        )
      },
      onError
    )
  }

  /**
   * The parameter shadows the field, so this.data is the space record. Feature ids with no
   * matching tab are skipped. The tab list is rebuilt once after all positions are written.
   */
  override fun reorderFeatureTabs(data: FlexSpaceFeaturesReorderedData) {
    data.positionMap.forEach { (featureId, position) ->
      val featureTab = this.data.navigationTabs.firstOrNull {
        it.id == featureId
      }
      featureTab?.position = position
    }
    populateFeatureTabs()
  }

  override fun setHasPendingInvite(pending: Boolean) {
    data.hasPendingInvite = pending
  }

  override fun setHasPendingInviteRequest(pending: Boolean) {
    data.hasPendingInviteRequest = pending
  }

  /**
   * Builds a reduced copy. isMember comes from the current User, and the color comes from the
   * record's own theme, not overrideTheme.
   */
  override fun toFlexSpaceTiny(): FlexSpaceTinyData {
    val flexSpaceTinyData = FlexSpaceTinyData()

    flexSpaceTinyData.id = id
    flexSpaceTinyData.collectionId = collectionId
    flexSpaceTinyData.position = position
    flexSpaceTinyData.privacy = privacy
    flexSpaceTinyData.updatedAt = updatedAt
    flexSpaceTinyData.name = name
    flexSpaceTinyData.isMember = isMember
    flexSpaceTinyData.avatarUrl = lightAvatarUrl
    flexSpaceTinyData.enabledFeatures = data.enabledFeatures
    flexSpaceTinyData.updateColor(data.theme.toColorString())
    return flexSpaceTinyData
  }

  override fun toSearchResultData(): SearchResultData {
    val searchResultData = SearchResultData()
    // The result holds the same record object, and the id is the numeric id as a string.
    searchResultData.flexSpace = data
    searchResultData.id = data.id.toString()
    return searchResultData
  }

  override fun toTagData(): TagData {
      // Starts from the interface's default tag data, then adds the avatar and enabled features.
      val tagData = super.toTagData()
      tagData.avatarUrl = lightAvatarUrl
      tagData.enabledFeatures = data.enabledFeatures
      return tagData
  }

  override fun updateCollection(collectionId: Long) {
      // Only the record is changed. Nothing is rebuilt or re-published.
      this.data.collectionId = collectionId
  }
  /** endregion **/

  companion object {
    /**
     * Success path of leave: rolls the local state back to non-member, then runs onSuccess.
     */
    @JvmStatic
    internal fun clearMembershipState(space: FlexSpaceImpl, onSuccess: MNAction) {
      // Applies the same steps as the success callback inside leave, on the given space instead of
      // this.
      space.data.isMember = false
      space.data.memberCount--

      Conversations.removeConversationById(space.id)
      User.current().toggleFlexSpaceMember(space.id, false)
      User.current().toggleFlexSpaceModerator(space.id, false)
      User.current().toggleFlexSpaceHost(space.id, false)
      onSuccess.run()
    }
  }
}
