/*
 * Holds the signed-in user's account state as parsed by Gson, on top of the member profile it
 * inherits. Fields fall into groups: account and location, unread counters, privacy consents,
 * ambassador rewards, ids of items the user acted on, space roles and purchase state. Apart from
 * the isEmpty property, which defers to the inherited isEmpty(), the class adds no logic, and all
 * reading goes through the @JvmField fields.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.welcomechecklist.models.json.data.UserOnboardingData
import kotlin.jvm.JvmField

/**
 * The signed-in user as the server sends it: the member profile plus account, activity tracking,
 * purchase and notification state.
 */
class UserData : MemberData()
{
    @SerializedName("email")                               @JvmField var email: String = DEFAULT_STRING
    @SerializedName("time_zone")                           @JvmField var timeZone: String = DEFAULT_STRING
    /**
     * Both coordinates default to 0.0 when not sent; since 0.0, 0.0 is also a valid place, zero
     * alone does not prove a missing location.
     */
    @SerializedName("latitude")                            @JvmField var latitude: Double = 0.0
    @SerializedName("longitude")                           @JvmField var longitude: Double = 0.0
    @SerializedName("channel_name")                        @JvmField var channelName: String = DEFAULT_STRING
    /** The user token of a user just created with a new network. */
    @SerializedName("new_user_token")                      @JvmField var newUserToken: String = DEFAULT_STRING
    @SerializedName("sync_calendar_link")                  @JvmField var syncCalendarLink: String = DEFAULT_STRING
    @SerializedName("sync_my_calendar_link")               @JvmField var syncMyCalendarLink: String = DEFAULT_STRING
    @SerializedName("sso_profile_url")                     @JvmField var ssoProfileUrl: String = DEFAULT_STRING
    /**
     * Both unread counters are plain Ints that stay 0 when their key is absent.
     */
    @SerializedName("unread_chat_count")                   @JvmField var unreadChatCount: Int = 0
    @SerializedName("unread_notification_count")           @JvmField var unreadNotificationCount: Int = 0
    @SerializedName("has_new_events")                      @JvmField var hasNewEvents: Boolean = false
    @SerializedName("greeting_popup_url")                  @JvmField var greetingPopupUrl: String = DEFAULT_STRING
    @SerializedName("greeting_popup_delay")                @JvmField var greetingPopupDelay: Long = 0L
    /**
     * Nullable with a null default, so no custom landing space shows as null, not as a sentinel
     * id; callers must handle null.
     */
    @SerializedName("custom_landing_space_id")             @JvmField var customLandingSpaceId: Long? = null
    @SerializedName("prompt_for_review")                   @JvmField var promptForReview: Boolean = false
    @SerializedName("is_member")                           @JvmField var isMember: Boolean = false
    @SerializedName("is_removed")                          @JvmField var isRemoved: Boolean = false
    @SerializedName("is_banned")                           @JvmField var isBanned: Boolean = false
    @SerializedName("is_blacklisted")                      @JvmField var isBlacklisted: Boolean = false
    @SerializedName("privacy_for_hosts_accepted")          @JvmField var privacyHostAccepted: Boolean = false
    @SerializedName("privacy_for_members_accepted")        @JvmField var privacyMemberAccepted: Boolean = false
    @SerializedName("privacy_for_activity_emails_accepted") @JvmField var privacyActivityEmailsAccepted: Boolean = false
    @SerializedName("privacy_for_commercial_emails_accepted") @JvmField var privacyCommercialEmailsAccepted: Boolean = false
    /**
     * Defaults to a new UserOnboardingData, so the field is not null when the key is missing.
     */
    @SerializedName("onboarding_data")                     @JvmField var onboardingData: UserOnboardingData = UserOnboardingData()
    @SerializedName("notification_settings")               @JvmField var notificationSettings: List<NotificationSettingsData> = emptyList()
    @SerializedName("notification_delivery")               @JvmField var notificationDeliverySettings: List<NotificationDeliveryData> = emptyList()

    // Ambassador program
    @SerializedName("referral_count")                      @JvmField var referralCount: Int = 0
    @SerializedName("referral_link")                       @JvmField var referralLink: String = DEFAULT_STRING
    @SerializedName("ambassador_new_level_reached")        @JvmField var newAmbassadorLevelReached: Boolean = false
    @SerializedName("ambassador_congrats_message")         @JvmField var ambassadorCongratsMessage: String = DEFAULT_STRING
    @SerializedName("ambassador_host_message")             @JvmField var ambassadorHostMessage: String = DEFAULT_STRING
    @SerializedName("ambassador_status_message")           @JvmField var ambassadorStatusMessage: String = DEFAULT_STRING
    @SerializedName("ambassador_achieved_levels")          @JvmField var ambassadorAchievedLevels: List<AmbassadorCollectRewardData> = emptyList()

    // Tracked activity
    @SerializedName("last_seen_feed_ids")                  @JvmField var lastSeenFeedIds: List<String> = emptyList()
    /**
     * The id lists here are typed as read-only List and default to emptyList(); changing one means
     * assigning a new list, not adding to it.
     */
    @SerializedName("commented_post_ids")                  @JvmField var commentedPostIds: List<Long> = emptyList()
    @SerializedName("cheered_post_ids")                    @JvmField var cheeredPostIds: List<Long> = emptyList()
    @SerializedName("replied_comment_ids")                 @JvmField var repliedCommentIds: List<Long> = emptyList()
    @SerializedName("cheered_comment_ids")                 @JvmField var cheeredCommentIds: List<Long> = emptyList()
    /**
     * Despite the key name, each entry is a full UserPollData with post id, choice id and value,
     * not a bare id.
     */
    @SerializedName("answered_post_ids")                   @JvmField var answeredPostIds: List<UserPollData> = emptyList()
    /**
     * Unlike the id lists, the maps are mutable so entries can be added or removed in place; Gson
     * turns the JSON object's keys into Long event ids.
     */
    @SerializedName("rsvps_by_event_ids")                  @JvmField var rsvpsMap: MutableMap<Long, RsvpResponse> = mutableMapOf()
    /**
     * Keyed by instance id as a String, not a Long like the event map.
     */
    @SerializedName("rsvps_by_instance_ids")               @JvmField var rsvpsInstanceMap: MutableMap<String, RsvpResponse> = mutableMapOf()
    @SerializedName("followed_member_ids")                 @JvmField var followedMemberIds: List<Long> = emptyList()
    @SerializedName("blacklisted_member_ids")              @JvmField var blacklistedMemberIds: List<Long> = emptyList()
    /**
     * Maps a post id to a String value and is mutable in place, like the RSVP maps.
     */
    @SerializedName("blacklisted_posts")                   @JvmField var blacklistedPostsMap: MutableMap<Long, String> = mutableMapOf()
    @SerializedName("saved_post_ids")                      @JvmField var savedPostIds: List<Long> = emptyList()
    @SerializedName("muted_space_conversation_ids")        @JvmField var mutedSpaceChatConversationIds: List<Long> = emptyList()
    @SerializedName("notification_disabled_space_ids")     @JvmField var notificationDisabledSpaceIds: List<Long> = emptyList()

    // Spaces
    @SerializedName("joined_flex_space_ids")               @JvmField var joinedFlexSpaceIds: List<Long> = emptyList()
    @SerializedName("moderator_flex_space_ids")            @JvmField var moderatorFlexSpaceIds: List<Long> = emptyList()
    @SerializedName("host_flex_space_ids")                 @JvmField var hostFlexSpaceIds: List<Long> = emptyList()

    // Purchases
    @SerializedName("needs_to_pay")                        @JvmField var needsToPay: Boolean = false
    @SerializedName("needs_payment_authorization")         @JvmField var needsPaymentAuthorization: Boolean = false
    @SerializedName("has_ongoing_subscription")            @JvmField var hasOngoingSubscription: Boolean = false
    @SerializedName("has_past_due_subscription")           @JvmField var hasPastDueSubscription: Boolean = false
    @SerializedName("has_active_apple_subscription")       @JvmField var hasActiveAppleSubscription: Boolean = false
    @SerializedName("has_canceling_network_subscription")  @JvmField var hasCancelingNetworkSubscription: Boolean = false
    /**
     * Kept as the raw string from JSON; no date parsing happens in this class.
     */
    @SerializedName("canceling_network_subscription_end_date")
    @JvmField var cancelingNetworkSubscriptionEndDate: String = DEFAULT_STRING
    /**
     * Null when the key is missing, so callers must check it before use.
     */
    @SerializedName("next_past_due_subscription_platform") @JvmField var nextPastDueSubscriptionPlatform: PaymentPlatform? = null
    @SerializedName("past_due_space_ids")                  @JvmField var pastDueSpaceIds: List<Long> = emptyList()
    @SerializedName("purchased_token_gated_bundle_space_ids")
    @JvmField var purchasedTokenGatedBundleSpaceIds: List<Long> = emptyList()
    /**
     * Defaults to a new ArrayList while its neighbours use emptyList(); both are typed as
     * read-only List here.
     */
    @SerializedName("pending_bundle_ids")                  @JvmField var pendingBundleIds: List<Long> = ArrayList()
    @SerializedName("subscribed_bundle_ids")               @JvmField var subscribedBundleIds: List<Long> = emptyList()
    @SerializedName("previously_bought_bundle_ids")        @JvmField var previouslyBoughtBundleIds: List<Long> = emptyList()
    @SerializedName("purchased_bundle_ids")                @JvmField var purchasedBundleIds: List<Long> = emptyList()
    @SerializedName("purchased_space_ids")                 @JvmField var purchasedSpaceIds: List<Long> = emptyList()
    @SerializedName("subscribed_space_ids")                @JvmField var subscribedSpaceIds: List<Long> = emptyList()
    @SerializedName("subscribed_free_space_ids")           @JvmField var subscribedFreeSpaceIds: List<Long> = emptyList()
    /**
     * Property form of the inherited isEmpty(), which this class does not override; the JVM name
     * isEmptyValue keeps the two from clashing.
     */
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

}
