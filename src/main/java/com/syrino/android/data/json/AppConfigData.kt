/*
 * Gson model of the startup configuration. Each field maps one JSON key and starts at a built-in
 * default, so any key the server omits leaves that default in place. Numeric defaults act as
 * fallback limits, page sizes and timings, most strings default to DEFAULT_STRING, and collections
 * default to empty. Emptiness depends only on the nested InstallationData, whose own test looks at
 * its channel name, so a config can carry networks and links yet still count as empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData
import kotlin.jvm.JvmField

/**
 * The app configuration the server sends at start: limits, page sizes, links, keys of outside
 * services, this installation and the networks the user has saved. A configuration without an
 * installation counts as empty.
 */
class AppConfigData : JsonData()
{
    @SerializedName("installation")                  @JvmField var installation: InstallationData = InstallationData()
    /**
     * Saved networks default to an empty list, and that alone does not make the config empty.
     */
    @SerializedName("networks")                      @JvmField var networkDataList: List<NetworkData> = emptyList()
    @SerializedName("pending_invite_request_network_ids")
    @JvmField var pendingInviteRequestNetworkIds: List<Long> = emptyList()
    /**
     * Nested impression settings stay a default ImpressionData when the key is absent, and that
     * default counts as empty because its url is empty.
     */
    @SerializedName("impression_data")               @JvmField var impressionData: ImpressionData = ImpressionData()
    @SerializedName("android_package_name")          @JvmField var androidPackageName: String = DEFAULT_STRING
    /**
     * Defaults to false, so a config without this key asks for no upgrade.
     */
    @SerializedName("force_upgrade")                 @JvmField var forceUpgrade: Boolean = false
    @SerializedName("boot_message")                  @JvmField var bootMessage: String = DEFAULT_STRING
    @SerializedName("maintenance_message_url")       @JvmField var maintenanceMessageUrl: String = DEFAULT_STRING
    @SerializedName("enable_bug_reporter")           @JvmField var enableBugReporter: Boolean = false
    @SerializedName("disable_create_network")        @JvmField var disableCreateNetwork: Boolean = false
    @SerializedName("use_strict_privacy")            @JvmField var useStrictPrivacy: Boolean = false

    // Sizes and limits
    @SerializedName("max_group_conversation_members") @JvmField var maxGroupConversationMembers: Int = 50
    /**
     * The limits and page sizes below are counts of characters or items, and each default applies
     * only when the server leaves its key out.
     */
    @SerializedName("max_message_length")            @JvmField var maxMessageLength: Int = 5000
    @SerializedName("conversation_page_size")        @JvmField var conversationPageSize: Int = 25
    @SerializedName("chat_page_size")                @JvmField var chatPageSize: Int = 25
    /**
     * The default of 86400 seconds equals 24 hours.
     */
    @SerializedName("chat_separator_seconds")        @JvmField var chatSeparatorSeconds: Int = 86400
    /**
     * The default of 120 seconds equals two minutes.
     */
    @SerializedName("chat_set_gap_seconds")          @JvmField var chatSetGapSeconds: Int = 120
    @SerializedName("gif_page_size")                 @JvmField var gifPageSize: Int = 25
    @SerializedName("search_page_size")              @JvmField var searchPageSize: Int = 25
    @SerializedName("highlighted_hashtag_page_size") @JvmField var highlightedHashtagPageSize: Int = 25
    /**
     * Comments and replies default to pages of 5, smaller than the 25 used for chats,
     * conversations, GIFs and search.
     */
    @SerializedName("comment_page_size")             @JvmField var commentPageSize: Int = 5
    @SerializedName("reply_page_size")               @JvmField var replyPageSize: Int = 5
    @SerializedName("max_personal_links")            @JvmField var maxPersonalLinks: Int = 10
    @SerializedName("maximum_choice_text_length")    @JvmField var maximumChoiceTextLength: Int = 208
    @SerializedName("maximum_live_title_length")     @JvmField var maximumLiveTitleLength: Int = 50
    @SerializedName("maximum_question_post_length")  @JvmField var maximumQuestionPostLength: Int = 190
    @SerializedName("maximum_post_text_length")      @JvmField var maximumPostTextLength: Int = 20000
    @SerializedName("maximum_announcement_length")   @JvmField var maximumAnnouncementLength: Int = 1000
    /**
     * The default is 1024 * 1024 * 25 = 26,214,400 bytes, which maximumFileSizeHuman labels
     * "25MB"; the two are separate keys, and neither is computed from the other.
     */
    @SerializedName("maximum_file_size")             @JvmField var maximumFileSize: Long = 1024 * 1024 * 25L
    @SerializedName("maximum_file_size_human")       @JvmField var maximumFileSizeHuman: String = "25MB"
    /**
     * The L on the last factor matters: 1024 * 1024 * 1024 = 1,073,741,824 still fits an Int, and
     * multiplying by 2L promotes the result to Long, giving 2,147,483,648, which is one past
     * Int.MAX_VALUE.
     */
    @SerializedName("maximum_video_size")            @JvmField var maximumVideoSize: Long = 1024 * 1024 * 1024 * 2L
    @SerializedName("maximum_video_size_human")      @JvmField var maximumVideoSizeHuman: String = "2GB"
    @SerializedName("maximum_networks")              @JvmField var maximumNetworks: Int = 20
    @SerializedName("minimum_password_length")       @JvmField var minimumPasswordLength: Int = 6
    /**
     * The default bounds of 3.0 and 0.33 are near reciprocals, so the allowed range stretches
     * about as far one way as the other.
     */
    @SerializedName("maximum_image_cropping_aspect_ratio")
    @JvmField var maximumImageCroppingAspectRatio: Float = 3.0f
    @SerializedName("minimum_image_cropping_aspect_ratio")
    @JvmField var minimumImageCroppingAspectRatio: Float = 0.33f
    /**
     * Defaults to the companion list when the key is absent; an array sent by the server replaces
     * it whole rather than adding to it.
     */
    @SerializedName("supported_image_types")         @JvmField var supportedImageTypes: Array<String> = DEFAULT_SUPPORTED_IMAGE_TYPES
    @SerializedName("supported_video_types")         @JvmField var supportedVideoTypes: Array<String> = DEFAULT_SUPPORTED_VIDEO_TYPES
    /**
     * Holds a regular-expression pattern as text, and stays empty when the server sends none.
     */
    @SerializedName("hashtag_regex")                 @JvmField var hashtagRegex: String = DEFAULT_STRING

    // Timing
    @SerializedName("data_refresh_minutes")          @JvmField var dataRefreshMinutes: Int = 60
    /**
     * The default of 1440 minutes equals 24 hours.
     */
    @SerializedName("feed_stale_interval_minutes")   @JvmField var feedStaleIntervalMinutes: Int = 1440
    @SerializedName("last_seen_feed_ids_cap")        @JvmField var lastSeenFeedIdsCap: Int = 2
    @SerializedName("video_progress_frequency")      @JvmField var videoProgressFrequency: Int = 0
    /**
     * A fraction, 0.95 by default, rather than a percentage like the ones in ImpressionData.
     */
    @SerializedName("video_processing_progress_cap") @JvmField var videoProcessingProgressCap: Float = 0.95f
    @SerializedName("new_activity_throttle_seconds") @JvmField var newActivityThrottleSeconds: Int = 60
    @SerializedName("link_toast_timeout_seconds")    @JvmField var linkToastTimeoutSeconds: Int = 7
    @SerializedName("live_event_check_throttle_seconds")
    @JvmField var liveEventCheckThrottleSeconds: Int = 30
    /**
     * The default of 7200 seconds equals two hours.
     */
    @SerializedName("past_due_reminder_seconds")     @JvmField var pastDueReminderSeconds: Int = 7200
    @SerializedName("countdown_interval_seconds")    @JvmField var countdownInternalSeconds: Int = 1
    @SerializedName("event_indicator_fetch_throttle_minutes")
    @JvmField var eventIndicatorFetchThrottleMinutes: Int = 30
    /**
     * The time-to-live default of 40 minutes is 10 minutes longer than the 30-minute fetch
     * throttle above.
     */
    @SerializedName("event_indicator_fetch_time_to_live_minutes")
    @JvmField var eventIndicatorFetchTimeToLiveMinutes: Int = 40

    // Links
    @SerializedName("terms_of_use_link")             @JvmField var termsOfUseLink: String = DEFAULT_STRING
    @SerializedName("privacy_policy_link")           @JvmField var privacyPolicyLink: String = DEFAULT_STRING
    @SerializedName("subscription_apple_manage_link") @JvmField var subscriptionAppleManageLink: String = DEFAULT_STRING
    @SerializedName("subscription_help_page_link")   @JvmField var subscriptionHelpPageLink: String = DEFAULT_STRING
    @SerializedName("report_problem_link")           @JvmField var reportProblemLink: String = DEFAULT_STRING
    @SerializedName("linked_in_callback_link")       @JvmField var linkedInCallbackLink: String = DEFAULT_STRING
    @SerializedName("native_video_faq_link")         @JvmField var nativeVideoFaqLink: String = DEFAULT_STRING
    @SerializedName("app_download_link")             @JvmField var appDownloadLink: String = DEFAULT_STRING
    @SerializedName("create_network_link")           @JvmField var createNetworkLink: String = DEFAULT_STRING
    @SerializedName("create_network_through_in_app_browser")
    @JvmField var createNetworkThroughInAppBrowser: Boolean = false
    @SerializedName("external_policy_name")          @JvmField var externalPolicyName: String = DEFAULT_STRING
    @SerializedName("external_policy_url")           @JvmField var externalPolicyUrl: String = DEFAULT_STRING
    @SerializedName("help_page_link")                @JvmField var helpPageLink: String = DEFAULT_STRING
    @SerializedName("post_detail_css")               @JvmField var postDetailCss: String = DEFAULT_STRING
    @SerializedName("post_detail_css_override")      @JvmField var postDetailCssOverride: String = DEFAULT_STRING
    @SerializedName("sync_calendar_link_template")   @JvmField var syncCalendarLinkTemplate: String = DEFAULT_STRING
    /**
     * Both maps default to empty, so a lookup by event type returns null until the server fills
     * them.
     */
    @SerializedName("external_event_type_icons")     @JvmField var externalEventTypeIcons: Map<String, String> = emptyMap()
    @SerializedName("external_event_type_names")     @JvmField var externalEventTypeNames: Map<String, String> = emptyMap()

    // Keys of outside services
    @SerializedName("analytics_key")                 @JvmField var analyticsKey: String = DEFAULT_STRING
    /**
     * Keys and tokens for outside services, each left at DEFAULT_STRING when the reply omits it.
     */
    @SerializedName("data_dog_app_id")               @JvmField var dataDogAppID: String = DEFAULT_STRING
    @SerializedName("data_dog_client_token")         @JvmField var dataDogClientToken: String = DEFAULT_STRING
    @SerializedName("gif_provider_name")             @JvmField var gifProviderName: String = DEFAULT_STRING
    @SerializedName("youtube_api_key")               @JvmField var youtubeApiKey: String = DEFAULT_STRING
    @SerializedName("zoom_sdk_key")                  @JvmField var zoomSdkKey: String = DEFAULT_STRING
    @SerializedName("zoom_sdk_secret")               @JvmField var zoomSdkSecret: String = DEFAULT_STRING
    @SerializedName("jira_auth_email")               @JvmField var jiraAuthEmail: String = DEFAULT_STRING
    @SerializedName("jira_auth_key")                 @JvmField var jiraAuthKey: String = DEFAULT_STRING

    /**
     * Emptiness follows the nested installation alone; networks, limits and links play no part.
     */
    override fun isEmpty(): Boolean = installation.isEmpty()

    /**
     * This app's installation: the push device token and the realtime channel of the installation.
     */
    class InstallationData : JsonData()
    {
        @SerializedName("id")           @JvmField var id: Long = DEFAULT_LONG
        @SerializedName("device_token") @JvmField var deviceToken: String = DEFAULT_STRING
        @SerializedName("channel_name") @JvmField var channelName: String = DEFAULT_STRING

        // Only channelName decides, and id and deviceToken are ignored, so an installation with an
        // id but no channel name reads as empty.
        override fun isEmpty(): Boolean = channelName.isEmpty()
    }

    companion object
    {
        // MIME types accepted as images when the server sends no list of its own.
        @JvmField
        val DEFAULT_SUPPORTED_IMAGE_TYPES = arrayOf("image/jpeg", "image/png", "image/gif", "image/webp")

        // Video MIME types, used the same way when the key is absent.
        @JvmField
        val DEFAULT_SUPPORTED_VIDEO_TYPES = arrayOf("video/mp4", "video/quicktime", "video/webm")
    }
}
