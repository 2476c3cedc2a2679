/*
 * Extends OwnableSpaceData with network-wide fields that Gson fills by JSON key. Each field starts
 * with a non-null default (empty string, false, 0, empty list or empty nested object), so keys
 * missing from the payload keep it. The nested AmbassadorProgramData and SsoProviderData parse the
 * ambassador_program and sso_provider objects, each with its own emptiness rule; NetworkData
 * itself keeps the inherited isEmpty.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.webui.InAppDomainData
import kotlin.jvm.JvmField

/**
 * A network (community) as the server sends it: the ownable space fields plus branding, links,
 * billing, SSO and role naming.
 */
class NetworkData : OwnableSpaceData()
{
    @SerializedName("community_link")                       @JvmField var communityLink: String = DEFAULT_STRING
    /**
     * The upgrade link and the flag allowing upgrades arrive as separate keys; neither is derived
     * from the other.
     */
    @SerializedName("billing_upgrade_link")                 @JvmField var billingUpgradeLink: String = DEFAULT_STRING
    @SerializedName("can_upgrade_billing_plan")             @JvmField var canUpgradeBillingPlan: Boolean = false
    /**
     * bundle_count, has_free_bundles and has_bundles are separate server values; nothing here
     * derives one from another, so they agree only if the payload does.
     */
    @SerializedName("bundle_count")                         @JvmField var bundleCount: Int = 0
    @SerializedName("has_free_bundles")                     @JvmField var hasFreeBundles: Boolean = false
    @SerializedName("has_bundles")                          @JvmField var hasBundles: Boolean = false
    @SerializedName("customer_analytics_key")               @JvmField var customerAnalyticsKey: String = DEFAULT_STRING
    @SerializedName("ambassador_program")                   @JvmField var ambassadorProgram: AmbassadorProgramData = AmbassadorProgramData()
    /**
     * ssoEnabled and ssoProvider are read independently; ssoProvider defaults to an empty
     * SsoProviderData rather than null.
     */
    @SerializedName("sso_enabled")                          @JvmField var ssoEnabled: Boolean = false
    @SerializedName("sso_provider")                         @JvmField var ssoProvider: SsoProviderData = SsoProviderData()
    @SerializedName("stripe_publishable_key")               @JvmField var stripePublishableKey: String = DEFAULT_STRING
    /**
     * Both lists default to empty rather than null when their keys are absent.
     */
    @SerializedName("custom_links")                         @JvmField var customLinks: List<CustomLinkData> = emptyList()
    @SerializedName("in_app_domains")                       @JvmField var inAppDomains: List<InAppDomainData> = emptyList()
    @SerializedName("external_policy_url")                  @JvmField var externalPolicyUrl: String = DEFAULT_STRING
    @SerializedName("external_policy_name")                 @JvmField var externalPolicyName: String = DEFAULT_STRING
    /**
     * Web links for managing Zoom and for creating or editing articles, flex spaces, events, event
     * instances and course work; each is empty when its key is missing.
     */
    @SerializedName("manage_zoom_link")                     @JvmField var manageZoomLink: String = DEFAULT_STRING
    @SerializedName("article_creation_link")                @JvmField var articleCreationLink: String = DEFAULT_STRING
    @SerializedName("flex_space_creation_link")             @JvmField var flexSpaceCreationLink: String = DEFAULT_STRING
    @SerializedName("event_edit_link")                      @JvmField var eventEditLink: String = DEFAULT_STRING
    @SerializedName("event_instance_edit_link")             @JvmField var eventInstanceEditLink: String = DEFAULT_STRING
    @SerializedName("event_settings_link")                  @JvmField var eventSettingsLink: String = DEFAULT_STRING
    @SerializedName("event_instance_settings_link")         @JvmField var eventInstanceSettingsLink: String = DEFAULT_STRING
    @SerializedName("article_edit_link")                    @JvmField var articleEditLink: String = DEFAULT_STRING
    @SerializedName("course_work_edit_link")                @JvmField var courseWorkEditLink: String = DEFAULT_STRING
    @SerializedName("top_members_enabled")                  @JvmField var topMembersEnabled: Boolean = false
    @SerializedName("segment_silo")                         @JvmField var segmentSilo: SiloData = SiloData()
    @SerializedName("password_strength_hint")               @JvmField var passwordStrengthHint: String = DEFAULT_STRING

    fun getExternalPolicyName(): String = externalPolicyName

    /**
     * Parses the ambassador_program object: title, description, image, color and the list of
     * levels.
     */
    class AmbassadorProgramData : JsonData()
    {
        @SerializedName("title")       @JvmField var title: String = DEFAULT_STRING
        @SerializedName("description") @JvmField var description: String = DEFAULT_STRING
        @SerializedName("image_url")   @JvmField var imageUrl: String = DEFAULT_STRING
        @SerializedName("color")       @JvmField var color: String = DEFAULT_STRING
        @SerializedName("levels")      @JvmField var levels: List<AmbassadorLevelData> = emptyList()

        /**
         * Empty only when both the levels and the title are empty, so a program with a title but
         * no levels still counts.
         */
        override fun isEmpty(): Boolean = levels.isEmpty() && title.isEmpty()
    }

    /**
     * Parses the sso_provider object: the provider name, its auth and register links and three
     * flags that default to false.
     */
    class SsoProviderData : JsonData()
    {
        @SerializedName("name")               @JvmField var name: String = DEFAULT_STRING
        @SerializedName("auth_link")          @JvmField var authLink: String = DEFAULT_STRING
        @SerializedName("register_link")      @JvmField var registerLink: String = DEFAULT_STRING
        @SerializedName("use_in_app_browser") @JvmField var useInAppBrowser: Boolean = false
        @SerializedName("lock_avatar")        @JvmField var lockAvatar: Boolean = false
        @SerializedName("lock_short_bio")     @JvmField var lockShortBio: Boolean = false

        /**
         * Empty only when both name and authLink are empty; either one alone keeps the provider
         * non-empty.
         */
        override fun isEmpty(): Boolean = name.isEmpty() && authLink.isEmpty()
    }
}
