/*
 * Gson model of a space that members join, carrying counts, links, media URLs, feed filter and
 * sort options, plan and silo data, and feature switches. When a key is missing from the JSON, its
 * field keeps the Kotlin default: Gson fills an instance built through the no-argument
 * constructor. Emptiness is inherited from SpaceData and so depends only on the id. The
 * FeatureFlagContainer checks are answered from the enabled_features map.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.features.midetec.data.FeatureTabData
import kotlin.jvm.JvmField

/**
 * A space that members join and that owns features (feed, events, member list, ...): a network or
 * a flex space.
 */
open class OwnableSpaceData : SpaceData(), FeatureFlagContainer
{
    // Counts read as 0 when the payload omits them.
    @SerializedName("member_count")           @JvmField var memberCount: Int = 0
    @SerializedName("host_count")             @JvmField var hostCount: Int = 0
    // privacy is the one string field here with a non-empty default, so a payload without the key
    // reads as "public".
    @SerializedName("privacy")                @JvmField var privacy: String = "public"
    @SerializedName("subtitle")               @JvmField var subtitle: String = DEFAULT_STRING
    @SerializedName("purpose")                @JvmField var purpose: String = DEFAULT_STRING
    @SerializedName("avatar_url")             @JvmField var avatarImageUrl: String = DEFAULT_STRING
    @SerializedName("avatar_dark_mode_url")   @JvmField var avatarDarkModeUrl: String = DEFAULT_STRING
    @SerializedName("header_image_url")       @JvmField var headerImageUrl: String = DEFAULT_STRING
    // Nested objects default to fresh empty instances rather than null, so readers can dereference
    // them when the key is absent.
    @SerializedName("header_video")           @JvmField var headerVideo: HeaderVideoData = HeaderVideoData()
    @SerializedName("channel_name")           @JvmField var channelName: String = DEFAULT_STRING
    @SerializedName("presence_channel_name")  @JvmField var presenceChannelName: String = DEFAULT_STRING
    @SerializedName("invite_link")            @JvmField var inviteLink: String = DEFAULT_STRING
    @SerializedName("settings_link")          @JvmField var settingsLink: String = DEFAULT_STRING
    @SerializedName("settings_members_link")  @JvmField var settingsMembersLink: String = DEFAULT_STRING
    @SerializedName("calendar_link")          @JvmField var calendarLink: String = DEFAULT_STRING
    @SerializedName("event_creation_link")    @JvmField var eventCreationLink: String = DEFAULT_STRING
    // Mutable, so the tab list can be changed in place on this object, while the filter and sort
    // lists below are read-only.
    @SerializedName("navigation_tabs")        @JvmField var navigationTabs: MutableList<FeatureTabData> = mutableListOf()
    @SerializedName("feed_filters")           @JvmField var feedFilters: List<FeedQueryEntry> = emptyList()
    @SerializedName("feed_sorts")             @JvmField var feedSorts: List<FeedQueryEntry> = emptyList()
    // Nothing here checks that this id matches an entry of feedSorts.
    @SerializedName("default_sort_id")        @JvmField var defaultSortId: String = DEFAULT_STRING
    @SerializedName("company_url")                          @JvmField var companyUrl: String = DEFAULT_STRING
    @SerializedName("attribution_display_name")             @JvmField var attributionDisplayName: String = DEFAULT_STRING
    @SerializedName("ambassador_link")                      @JvmField var ambassadorLink: String = DEFAULT_STRING
    @SerializedName("background_image_banner_url")          @JvmField var backgroundImageBannerUrl: String = DEFAULT_STRING
    @SerializedName("background_image_banner_fixed_ratio_url")
    @JvmField var backgroundImageBannerFixedRatioUrl: String = DEFAULT_STRING
    @SerializedName("brand_banner_dark_mode_url")           @JvmField var brandBannerDarkModeUrl: String = DEFAULT_STRING
    @SerializedName("brand_banner_on_color_url")            @JvmField var brandBannerOnColorUrl: String = DEFAULT_STRING
    @SerializedName("suggested_plan")                       @JvmField var suggestedPlan: PlanData = PlanData()
    @SerializedName("suggested_plan_bundle_plan_type")      @JvmField var suggestedPlanBundlePlanType: String = DEFAULT_STRING
    @SerializedName("suggested_plan_bundle_type")           @JvmField var suggestedPlanBundleType: String = DEFAULT_STRING
    @SerializedName("contributor_silo")                     @JvmField var contributorSilo: SiloData = SiloData()
    @SerializedName("host_silo")                            @JvmField var hostSilo: SiloData = SiloData()
    @SerializedName("moderator_silo")                       @JvmField var moderatorSilo: SiloData = SiloData()
    /**
     * Feature tab id to position, sent when the tabs are reordered.
     */
    @SerializedName("position_map")                         @JvmField var positionMap: Map<Long, Int> = emptyMap()
    // Maps a feature name to on or off as the server sent it, and both flag overloads below read
    // only this map.
    @SerializedName("enabled_features")       @JvmField var enabledFeatures: MutableMap<String, Boolean> = mutableMapOf()

    // Delegates to the inherited isNotEmpty() check.
    fun isNotNullNorEmpty(): Boolean = isNotEmpty()

    // Looks the flag up in enabledFeatures through getOrFallback, so the answer for a flag absent
    // from the map is set by that extension.
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean = enabledFeatures.getOrFallback(featureFlag)

    // Transitional flags use the same map and the same lookup as regular ones.
    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean = enabledFeatures.getOrFallback(featureFlag)
}
