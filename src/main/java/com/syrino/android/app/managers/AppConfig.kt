/*
 * Keeps one process-wide copy of the server-supplied app configuration, the app token, and the
 * saved networks, and gives every other screen defaulted accessors over them. fetch empties the
 * cached state, then either reuses a persisted token or asks the server to create one. It passes
 * the response to handleFetchSuccess or handleFetchFailure. Success fills config, the pending
 * invites and savedNetworks, and picks the primary network. Failure may retry once with a fresh
 * token. Both paths end in a terminal currentState and one callback. Most accessors test isValid
 * first and return a fixed default until a non-empty configuration has been stored.
 */
package com.syrino.android.app.managers

import android.util.Base64
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.app.realtime.events.InstallationEvent
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppConfigState
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.ImpressionData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.net.HttpURLConnection
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/**
 * Holds onto the application configuration object
 */
object AppConfig
{
    // Starts as an empty AppConfigData, so isValid is false. fetch resets it to empty again, so
    // during a fetch most getters fall back to their defaults.
    private var config = AppConfigData()
    // Index 0 is the primary network. setPrimaryNetwork reorders this list in place, and
    // handleFetchSuccess replaces it with a new list.
    private var savedNetworks: MutableList<Network> = ArrayList()
    // The setter is private, so the token changes only through setupToken, restoreAppToken or the
    // clearing steps in handleFetchFailure.
    @JvmStatic
    var appToken = String.empty()
        private set
    // Cleared at the start of fetch and replaced with the server's pending invite IDs on success.
    private var pendingInviteNetworkIds: MutableList<Long> = ArrayList()
    // Holds the channel from the last registerInstallationChannel call so
    // unregisterInstallationChannel can release it.
    private var installationChannel: RealtimeChannel? = null
    // Moves through the AppConfigState values only via setCurrentState. After a fetch it ends as
    // READY on success or FAILURE on any terminal failure.
    @JvmStatic
    var currentState: Int = AppConfigState.UNINITIALIZED
        private set

    // <editor-fold desc="//--> Accessors">

    @JvmStatic
    @get:JvmName("enableBugReporter")
    val enableBugReporter: Boolean
        get() = isValid && config.enableBugReporter
    // True for any non-empty token string. It does not check the token against the server and does
    // not read preferences, so it can be false while a token is still persisted.
    @JvmStatic
    @get:JvmName("hasAppToken")
    val hasAppToken: Boolean
        get() = appToken.length > 0
    // @get:JvmName makes Java callers use hasDeviceToken() instead of getHasDeviceToken(). The
    // isValid guard means it is false before a fetch succeeds, whatever token was set earlier.
    @JvmStatic
    @get:JvmName("hasDeviceToken")
    val hasDeviceToken: Boolean
        get() = isValid && StringUtils.isNotEmpty(config.installation.deviceToken)
    @JvmStatic
    @get:JvmName("hasImpressionData")
    val hasImpressionData: Boolean
        get() = isValid && !config.impressionData.isEmpty()
    // Not gated by isValid. It counts whatever savedNetworks holds, which is zero right after
    // fetch clears it.
    @JvmStatic
    val savedNetworksCount: Int
        get() = savedNetworks.size
    // Returns the backing list itself typed as read-only. Later reorders by setPrimaryNetwork show
    // through it, but a list obtained before handleFetchSuccess keeps the old networks, because
    // that method assigns a new list.
    @JvmStatic
    val savedNetworksList: List<Network>
        get() = savedNetworks
    // The single gate used by the accessors below. It is true whenever config is non-empty,
    // including after a forceUpgrade response that ends in FAILURE.
    @JvmStatic
    val isValid: Boolean
        get() = !config.isEmpty()
    // False before a valid configuration arrives, so network creation is not blocked until the
    // server says so.
    @JvmStatic
    val isCreateNetworkDisabled: Boolean
        get() = isValid && config.disableCreateNetwork
    @JvmStatic
    val isSavedNetworkLimitReached: Boolean
        get() = true

    // Returns Network.EMPTY rather than null when no saved network has the ID, so callers compare
    // against that sentinel.
    @JvmStatic
    fun getSavedNetwork(networkId: Long): Network
    {
        return savedNetworks.firstOrNull { it.id == networkId } ?: Network.EMPTY
    }

    @JvmStatic
    fun hasSavedNetwork(networkId: Long): Boolean
    {
        return savedNetworks.any { it.id == networkId }
    }

    @JvmStatic
    fun hasSavedNetworks(): Boolean
    {
        return savedNetworks.isNotEmpty()
    }

    // Tries the server-provided name first, then the installed application's own package name,
    // then an empty string. The log level rises at each fallback.
    @JvmStatic
    fun getPackageName(): String
    {
        return when
        {
            // isNotBlank rejects whitespace-only values as well as empty ones, so a blank server
            // value falls through to the application's package name.
            isValid && config.androidPackageName.isNotBlank() ->
            {
                Timber.d("Server-provided package name was available")
                config.androidPackageName
            }
            MBApplication.context.packageName.isNotBlank() ->
            {
                Timber.w("Fallback: Application-defined package name was available")
                MBApplication.context.packageName
            }
            else ->
            {
                Timber.e("No package name was available (?!)")
                String.empty()
            }
        }
    }

    // Like the getters below, it returns the server value only when isValid. Otherwise it returns
    // a fixed default, here 8 members.
    @JvmStatic
    fun getMaxGroupConversationMembers(): Int
    {
        return if(isValid)
        {
            config.maxGroupConversationMembers
        }
        else
        {
            8
        }
    }

    @JvmStatic
    fun getMaxMessageLength(): Int
    {
        return if(isValid)
        {
            config.maxMessageLength
        }
        else
        {
            2000
        }
    }

    // Returns an empty string before a valid configuration arrives, even if setDeviceToken was
    // attempted, because setDeviceToken ignores writes while config is invalid.
    @JvmStatic
    fun getDeviceToken(): String
    {
        return if (isValid)
        {
            config.installation.deviceToken
        }
        else
        {
            String.empty()
        }
    }

    // registerInstallationChannel uses this name, so registering before a successful fetch uses an
    // empty channel name.
    @JvmStatic
    fun getInstallationChannelName(): String
    {
        return if (isValid)
        {
            config.installation.channelName
        }
        else
        {
            String.empty()
        }
    }

    // handleFetchSuccess and setPrimaryNetwork keep the chosen network at index 0, so this reads
    // the head of the list. It returns Network.EMPTY when the list is empty.
    @JvmStatic
    fun getPrimaryNetwork(): Network
    {
        return if (savedNetworks.isNotEmpty()) savedNetworks[0] else Network.EMPTY
    }

    @JvmStatic
    fun getBootMessage(): String
    {
        return if (isValid) config.bootMessage else String.empty()
    }

    // Uses three sources in order: the live config, then the URL persisted by the last successful
    // fetch, then an empty string.
    @JvmStatic
    fun getMaintenanceMessageUrl(): String
    {
        return when
        {
            isValid ->
            {
                config.maintenanceMessageUrl
            }
            // This value is written in handleFetchSuccess. It lets a maintenance URL be shown on a
            // later launch while the new fetch is still running or after it fails.
            SharedPrefUtil.contains("pref_maintenance_url") ->
            {
                Timber.w("Maintenance Message URL was not available yet. Falling back to saved URL...")
                SharedPrefUtil.getString("pref_maintenance_url")
            }
            else ->
            {
                Timber.w("Maintenance Message URL was not available!")
                String.empty()
            }
        }
    }

    @JvmStatic
    fun getConversationPageSize(): Int
    {
        return if (isValid) config.conversationPageSize else 25
    }

    @JvmStatic
    fun getChatPageSize(): Int
    {
        return if (isValid) config.chatPageSize else 25
    }

    @JvmStatic
    fun getChatSeparatorSeconds(): Int
    {
        // The default of 86400 seconds is 24 hours.
        return if (isValid) config.chatSeparatorSeconds else 86400
    }

    @JvmStatic
    fun getChatSetGapSeconds(): Int
    {
        // The default of 120 seconds is two minutes.
        return if (isValid) config.chatSetGapSeconds else 120
    }

    @JvmStatic
    fun getDataDogAppID(): String
    {
        return if (isValid) config.dataDogAppID else String.empty()
    }

    @JvmStatic
    fun getDataDogClientToken(): String
    {
        return if (isValid) config.dataDogClientToken else String.empty()
    }

    @JvmStatic
    fun getGifPageSize(): Int
    {
        return if (isValid) config.gifPageSize else 25
    }

    @JvmStatic
    fun getGifProviderName(): String
    {
        return if (isValid) config.gifProviderName else String.empty()
    }

    @JvmStatic
    fun getSearchPageSize(): Int
    {
        return if (isValid) config.searchPageSize else 25
    }

    @JvmStatic
    fun getHighlightedHashtagPageSize(): Int
    {
        return if (isValid) config.highlightedHashtagPageSize else 25
    }

    @JvmStatic
    fun getCommentPageSize(): Int
    {
        return if (isValid) config.commentPageSize else 5
    }

    @JvmStatic
    fun getReplyPageSize(): Int
    {
        return if (isValid) config.replyPageSize else 5
    }

    @JvmStatic
    fun getMaxPersonalLinks(): Int
    {
        return if (isValid) config.maxPersonalLinks else 10
    }

    @JvmStatic
    fun getMaximumChoiceTextLength(): Int
    {
        return if (isValid) config.maximumChoiceTextLength else 208
    }

    @JvmStatic
    fun getMaximumLiveTitleLength(): Int
    {
        return if (isValid) config.maximumLiveTitleLength else 50
    }

    @JvmStatic
    fun getMaximumQuestionPostLength(): Int
    {
        return if (isValid) config.maximumQuestionPostLength else 190
    }

    @JvmStatic
    fun getMaximumPostTextLength(): Int
    {
        return if (isValid) config.maximumPostTextLength else 20000
    }

    @JvmStatic
    fun getMaximumFileSize(): Long
    {
        // 1024 * 1024 * 25 = 26,214,400 bytes. The L suffix makes the result a Long to match the
        // return type.
        return if (isValid) config.maximumFileSize else 1024 * 1024 * 25L // 25 MiB
    }

    @JvmStatic
    fun getMaximumFileSizeHuman(): String
    {
        return if (isValid) config.maximumFileSizeHuman else "25MB"
    }

    @JvmStatic
    fun getMaximumVideoSize(): Long
    {
        // 1024 * 1024 * 1024 is 1,073,741,824 as an Int. Multiplying by 2L widens to Long before
        // the product reaches 2,147,483,648, which is more than Int.MAX_VALUE and would overflow
        // in Int arithmetic.
        return if (isValid) config.maximumVideoSize else  1024 * 1024 * 1024 * 2L // 2 GiB
    }

    @JvmStatic
    fun getDataRefreshMinutes(): Int
    {
        return if (isValid) config.dataRefreshMinutes else 60
    }

    @JvmStatic
    fun getFeedStaleIntervalMinutes(): Int
    {
        // The default of 1440 minutes is 24 hours.
        return if (isValid) config.feedStaleIntervalMinutes else 1440
    }

    @JvmStatic
    fun getMaximumVideoSizeHuman(): String
    {
        return if(isValid) config.maximumVideoSizeHuman else "2GB"
    }

    @JvmStatic
    fun getTermsOfUseLink(): String
    {
        return if (isValid) config.termsOfUseLink else String.empty()
    }

    @JvmStatic
    fun getPrivacyPolicyLink(): String
    {
        return if (isValid) config.privacyPolicyLink else String.empty()
    }

    @JvmStatic
    fun getSubscriptionAppleManageLink(): String
    {
        return if (isValid) config.subscriptionAppleManageLink else String.empty()
    }

    @JvmStatic
    fun getMinimumPasswordLength(): Int
    {
        return if (isValid) config.minimumPasswordLength else 6
    }

    @JvmStatic
    fun getReportProblemLink(): String
    {
        return if (isValid) config.reportProblemLink else String.empty()
    }

    @JvmStatic
    fun getLinkedInCallbackLink(): String
    {
        return if (isValid) config.linkedInCallbackLink else String.empty()
    }

    @JvmStatic
    fun getLastSeenFeedIdsCap(): Int
    {
        return if (isValid) config.lastSeenFeedIdsCap else 2
    }

    @JvmStatic
    fun getVideoProgressFrequency(): Int
    {
        // The default is 0 when no valid configuration is present.
        return if (isValid) config.videoProgressFrequency else 0
    }

    /**
     * Exposes the maximum progress (in the form of a decimal between 0-1) that should be displayed
     * on the client-side when processing videos.
     */
    @JvmStatic
    fun getVideoProcessingProgressCap(): Float
    {
        return if (isValid) config.videoProcessingProgressCap else 0.95f
    }

    @JvmStatic
    fun getImpressionData(): ImpressionData
    {
        // Returns a new ImpressionData on each call when invalid, so callers never share the
        // default instance.
        return if(isValid) config.impressionData else ImpressionData()
    }

    // Unlike most getters this reads config without the isValid check. Before a fetch succeeds it
    // returns whatever a freshly constructed AppConfigData holds. The minimum ratio and countdown
    // interval below behave the same way.
    @JvmStatic
    fun getMaximumImageCroppingAspectRatio(): Float
    {
        return config.maximumImageCroppingAspectRatio
    }

    @JvmStatic
    fun getMinimumImageCroppingAspectRatio(): Float
    {
        return config.minimumImageCroppingAspectRatio
    }

    @JvmStatic
    fun getNewActivityThrottleSeconds(): Int
    {
        return if (isValid) config.newActivityThrottleSeconds else 60
    }

    @JvmStatic
    fun getLinkToastTimeoutSeconds(): Int
    {
        return if(isValid) config.linkToastTimeoutSeconds else 7
    }

    @JvmStatic
    fun getLiveEventCheckThrottle(): Int
    {
        return if(isValid) config.liveEventCheckThrottleSeconds else 30
    }

    @JvmStatic
    fun getPastDueReminderThrottle(): Int
    {
        // The default of 7200 seconds is two hours. It reads the same config field as
        // getPastDueReminderSeconds.
        return if(isValid) config.pastDueReminderSeconds else 7200
    }

    @JvmStatic
    fun getPastDueReminderSeconds(): Int
    {
        return if(isValid) config.pastDueReminderSeconds else 7200
    }

    @JvmStatic
    fun getCountdownInternalSeconds(): Int
    {
        return config.countdownInternalSeconds
    }

    @JvmStatic
    fun getYoutubeApiKey(): String
    {
        return if (isValid) config.youtubeApiKey else String.empty()
    }

    @JvmStatic
    fun getZoomSdkKey(): String
    {
        return if (isValid) config.zoomSdkKey else String.empty()
    }

    @JvmStatic
    fun getZoomSdkSecret(): String
    {
        return if (isValid) config.zoomSdkSecret else String.empty()
    }

    @JvmStatic
    fun getMaximumAnnouncementLength(): Int
    {
        return if (isValid) config.maximumAnnouncementLength else 1000
    }

    @JvmStatic
    fun getNativeVideoFaqLink(): String
    {
        return if (isValid) config.nativeVideoFaqLink else String.empty()
    }

    @JvmStatic
    fun getAnalyticsKey(): String
    {
        return if (isValid) config.analyticsKey else String.empty()
    }

    @JvmStatic
    fun getAppDownloadLink(): String
    {
        return if (isValid) config.appDownloadLink else String.empty()
    }

    // Base64-encodes Config.getBasicAuth() with NO_WRAP, so the result has no line breaks and can
    // go straight into a header value. It does not depend on isValid.
    @JvmStatic
    fun getBasicToken(): String
    {
        return Base64.encodeToString(Config.getBasicAuth().toByteArray(), Base64.NO_WRAP)
    }

    @JvmStatic
    fun getCreateNetworkLink(): String
    {
        return if (isValid) config.createNetworkLink else String.empty()
    }

    @JvmStatic
    fun getCreateNetworkThroughInAppBrowser(): Boolean
    {
        return isValid && config.createNetworkThroughInAppBrowser
    }

    @JvmStatic
    fun getExternalPolicyName(): String
    {
        return if (isValid) config.externalPolicyName else String.empty()
    }

    @JvmStatic
    fun getExternalPolicyUrl(): String
    {
        return if (isValid) config.externalPolicyUrl else String.empty()
    }

    @JvmStatic
    fun getHashtagRegex(): String
    {
       // The fallback pattern needs a start or a whitespace or '>' before the '#'. It rejects tags
       // made only of digits. The tag must start with a letter, a digit or one of the listed
       // accented letters, followed by at most 29 more word or accented characters, so the tag
       // body is 1 to 30 characters. It must not be followed by another such character or '#'.
       // Example: "#abc" after a space matches, while "#123" does not.
       return if (isValid) config.hashtagRegex else "(?<=^|[\\s>])#(?!\\d+\\b)[a-zA-Z\\d\u00c5\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c4\u00cb\u00cf\u00d6\u00dc\u0178\u00e5\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e4\u00eb\u00ef\u00f6\u00fc\u00ff\u00c7\u015e\u00c3\u00d5\u00d1\u0104\u0118\u012e\u0172\u00c6\u0152\u00d8\u1e9e\u00e7\u015f\u00e3\u00f5\u00f1\u0105\u0119\u012f\u0173\u00e6\u0153\u00f8\u00df][\\w\u00c5\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c4\u00cb\u00cf\u00d6\u00dc\u0178\u00e5\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e4\u00eb\u00ef\u00f6\u00fc\u00ff\u00c7\u015e\u00c3\u00d5\u00d1\u0104\u0118\u012e\u0172\u00c6\u0152\u00d8\u1e9e\u00e7\u015f\u00e3\u00f5\u00f1\u0105\u0119\u012f\u0173\u00e6\u0153\u00f8\u00df]{0,29}(?![\\w\u00c5\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c4\u00cb\u00cf\u00d6\u00dc\u0178\u00e5\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e4\u00eb\u00ef\u00f6\u00fc\u00ff\u00c7\u015e\u00c3\u00d5\u00d1\u0104\u0118\u012e\u0172\u00c6\u0152\u00d8\u1e9e\u00e7\u015f\u00e3\u00f5\u00f1\u0105\u0119\u012f\u0173\u00e6\u0153\u00f8\u00df#])"
    }

    @JvmStatic
    fun getHelpPageLink(): String
    {
        return if (isValid) config.helpPageLink else String.empty()
    }

    @JvmStatic
    fun getPostDetailCss(): String
    {
        return if (isValid) config.postDetailCss else String.empty()
    }

    @JvmStatic
    fun getPostDetailCssOverride(): String
    {
        return if (isValid) config.postDetailCssOverride else String.empty()
    }

    @JvmStatic
    fun getSubscriptionHelpPageLink(): String
    {
        return if (isValid) config.subscriptionHelpPageLink else String.empty()
    }

    @JvmStatic
    fun getJiraAuthEmail(): String
    {
        return if (isValid) config.jiraAuthEmail else String.empty()
    }

    @JvmStatic
    fun getJiraAuthKey(): String
    {
        return if (isValid) config.jiraAuthKey else String.empty()
    }

    @JvmStatic
    fun getSupportedImageTypes(): Array<String>
    {
        // Falls back to the AppConfigData defaults rather than an empty array, so type checks
        // still work before a fetch.
        return if (isValid) config.supportedImageTypes else AppConfigData.DEFAULT_SUPPORTED_IMAGE_TYPES
    }

    @JvmStatic
    fun getSupportedVideoTypes(): Array<String>
    {
        return if (isValid) config.supportedVideoTypes else AppConfigData.DEFAULT_SUPPORTED_VIDEO_TYPES
    }

    @JvmStatic
    fun getMaximumNetworks(): Int
    {
        return if (isValid) config.maximumNetworks else 20
    }

    @JvmStatic
    fun hasStrictPrivacy() : Boolean
    {
        // Strict privacy holds if a valid config turns it on, or if the FORCE_STRICT_PRIVACY flag
        // is enabled on the network returned by Network.Companion.intermediate(true). The flag is
        // checked even when config is invalid.
        return (isValid && config.useStrictPrivacy) || Network.Companion.intermediate(true).isFeatureFlagEnabled(FeatureFlag.FORCE_STRICT_PRIVACY)
    }

    // Goes through getMaintenanceMessageUrl, so the persisted preference also counts. A
    // whitespace-only URL counts as absent.
    @JvmStatic
    val hasMaintenanceMessageUrl: Boolean
        get() = getMaintenanceMessageUrl().isNotBlank()

    // This method and those after it lack @JvmStatic, so Java callers reach them through
    // AppConfig.INSTANCE.
    fun getEventIndicatorFetchThrottleMinutes() : Int
    {
        return if(isValid) config.eventIndicatorFetchThrottleMinutes else 30
    }

    fun getEventIndicatorFetchTimeToLiveMinutes() : Int
    {
        return if(isValid) config.eventIndicatorFetchTimeToLiveMinutes else 40
    }

    // Replaces each literal "$link$" in the template with one of the current user's calendar
    // links. Example: a template "A$link$B" with link "xyz" gives "AxyzB". There is no isValid
    // check, so before a fetch the template comes from an empty AppConfigData.
    fun getSyncCalendarLinkForUser(onlyRSVP: Boolean): String
    {
        return config.syncCalendarLinkTemplate.replace("\$link\$",
                if(onlyRSVP)
                {
                    User.current().syncMyCalendarLink
                }
                else
                {
                    User.current().syncCalendarLink
                }
        )
    }

    // Maps an external event type to its icon URL. It returns an empty string for an unknown type
    // rather than null.
    fun getIconUrlForExternalEventType(externalEventType: String) : String
    {
        return config.externalEventTypeIcons[externalEventType] ?: String.empty()
    }

    fun getNameForExternalEventType(externalEventType: String) : String
    {
        return config.externalEventTypeNames[externalEventType] ?: String.empty()
    }

//    </editor-fold>

    @JvmStatic
    fun fetch(handler: SubscriptionHandler, onComplete: MNConsumer<AppConfigResult>)
    {
        // Every call starts from a clean slate, so stale networks or invites from an earlier fetch
        // are never mixed with the new response.
        Timber.d("Fetching Application Configuration...")
        // Resetting here makes isValid false for the whole request, so concurrent readers see
        // defaults rather than the old configuration.
        config = AppConfigData()
        savedNetworks.clear()
        pendingInviteNetworkIds.clear()

        // A token persisted in preferences is reused. Otherwise the server is asked to create a
        // token and return the configuration in the same request. The state is NORMAL_FETCH on the
        // first path and FIRST_FETCH on the second, except that a retry keeps RETRY_FETCH.
        if(restoreAppToken())
        {
            Timber.d("Requesting configuration with token...")
            setCurrentState(AppConfigState.NORMAL_FETCH)
            NetworkPresenter.getConfiguration(handler, AuthUtil.formatBearer(appToken),
                { data -> handleFetchSuccess(onComplete, data) },
                { error -> handleFetchFailure(onComplete, error) })
        }
        else
        {
            Timber.d("Requesting configuration after creating a new token...")
            if (currentState != AppConfigState.RETRY_FETCH) setCurrentState(AppConfigState.FIRST_FETCH)
            NetworkPresenter.createTokenAndGetConfiguration(
                    handler,
                { data -> handleFetchSuccess(onComplete, data) },
                { error -> handleFetchFailure(onComplete, error) })
        }
    }

    // Logs the display names of the old and new states before assigning, so the log shows every
    // transition in order.
    private fun setCurrentState(state: Int)
    {
        val newDisplay = AppConfigState.getDisplayString(state)
        val currentDisplay = AppConfigState.getDisplayString(currentState)
        Timber.d("State Change: [${currentDisplay}] --> [${newDisplay}]")
        currentState = state
    }

    // Sorts failures into three outcomes: a rejected token, where a first rejection triggers one
    // retry; a connection failure; and any other error. Every terminal branch sets FAILURE before
    // invoking onComplete once.
    fun handleFetchFailure(onComplete: MNConsumer<AppConfigResult>, error: CommandError)
    {
        Timber.d("Fetch Failed (HTTP ${error.status}: ${error.message}")
        when
        {
            // These three statuses are treated as a rejected token. The stored token is dropped in
            // both branches, so the next fetch takes the create-token path.
            error.status == HttpURLConnection.HTTP_UNAUTHORIZED ||
            error.status == HttpURLConnection.HTTP_FORBIDDEN ||
            error.status == 498 ->
            {
                // RETRY_FETCH is set only by the retry branch below, so a rejected token causes at
                // most one retry. A second rejection in a row ends the fetch with an
                // authentication failure instead of looping.
                if (currentState == AppConfigState.RETRY_FETCH)
                {
                    Timber.e("Re-fetch failed. Aborting fetch.")
                    Timber.d("Clearing App Token")
                    appToken = String.empty()
                    SharedPrefUtil.removeValue("pref_app_token")
                    // FAILURE marks every terminal failure: auth, connection, general, empty
                    // config, missing network and forced upgrade. READY marks success only.
                    setCurrentState(AppConfigState.FAILURE)
                    MNCallback.safeInvoke(onComplete, AppConfigResult.authenticationFailure(error))
                }
                else
                {
                    Timber.w("Application token rejected. Requesting new token and retrying...")
                    Timber.d("Clearing App Token")
                    appToken = String.empty()
                    SharedPrefUtil.removeValue("pref_app_token")
                    setCurrentState(AppConfigState.RETRY_FETCH)
                    // The retry runs with the navigator's subscription handler, not the handler
                    // passed to the first fetch. onComplete is carried over, so the caller still
                    // gets exactly one result.
                    fetch(FragmentNavigator.getSubscriptionHandler(), onComplete)
                }
            }
            // Checked only after the token-rejection statuses, so a 401, 403 or 498 is never
            // reported as a connection failure.
            error.isCode(5) ->
            {
                Timber.e("Connection Failure. Aborting fetch.")
                setCurrentState(AppConfigState.FAILURE)
                MNCallback.safeInvoke(onComplete, AppConfigResult.connectionFailure(error))
            }
            else ->
            {
                Timber.e("General Failure. Aborting fetch.")
                setCurrentState(AppConfigState.FAILURE)
                MNCallback.safeInvoke(onComplete, AppConfigResult.generalFailure(error))
            }
        }
    }

    // Fails fast on a null or empty configuration. Otherwise it stores the configuration, persists
    // the maintenance URL, rebuilds the invite and network lists, and picks the primary network.
    // It then chooses one of three results: missing network, upgrade required, or success.
    fun handleFetchSuccess(onComplete: MNConsumer<AppConfigResult>, appConfigData: AppConfigData?)
    {
        Timber.d("Fetch Request Successful...")
        // Returning before config is assigned keeps config empty, so isValid stays false and
        // getters keep their defaults.
        if(appConfigData == null || appConfigData.isEmpty())
        {
            Timber.e("Server returned a malformed app configuration object!")
            LegacyAnalytics.sendServerLog("empty_app_config", "App Config Empty. Stack: " + DebugHelper.getShortStackTrace())
            setCurrentState(AppConfigState.FAILURE)
            MNCallback.safeInvoke(onComplete, AppConfigResult.emptyConfiguration())
            return
        }

        config = appConfigData

        // Use the app config to set the server time
        TimeKeeper.getInstance().setServerTimeAsLocal()
        Timber.d("Setting Server Time millis as local: ${TimeKeeper.getInstance().serverTimeMillis}")

        Timber.d("Saving Maintenance URL: ${config.maintenanceMessageUrl}")
        SharedPrefUtil.putString("pref_maintenance_url", config.maintenanceMessageUrl)

        Timber.d("Setting ${config.pendingInviteRequestNetworkIds.size} Pending Invites")
        // Each server ID is converted with toLong, and a new mutable list replaces the old one.
        pendingInviteNetworkIds = config.pendingInviteRequestNetworkIds.map { it.toLong() }.toMutableList()

        Timber.d("Setting ${config.networkDataList.size} Saved Networks")
        // Builds a fresh list from the server data, so the order here is the server's order until
        // the primary is moved to the front below.
        savedNetworks = config.networkDataList.map(Network.Companion::from).toMutableList()

        // The value -1 means no saved preference, and the checks below rely on that sentinel.
        var currentNetworkId = SharedPrefUtil.getId("pref_current_community_id")

        // If the remembered network is no longer returned by the server, the preference is
        // dropped, so the first server network is chosen instead. Example: saved ID 7 with
        // networks [1, 2] removes 7, and setPrimaryNetwork then writes 1.
        if(currentNetworkId != -1L && !hasSavedNetwork(currentNetworkId))
        {
            Timber.w("Saved current network ID was stale. Removing ID: $currentNetworkId")
            SharedPrefUtil.removeValue("pref_current_community_id")
            currentNetworkId = -1L
        }

        /*
         * The server's ordering of saved networks is the default. A network ID persisted in
         * shared preferences takes precedence and is moved to the front as the primary network.
         */
        if (savedNetworks.isNotEmpty())
        {
            when
            {
                currentNetworkId == -1L ->
                {
                    Timber.d("Setting the first saved network ${savedNetworks[0].id} as the primary network")
                    setPrimaryNetwork(savedNetworks[0])
                }
                // The ID was confirmed to be in the list above, so getSavedNetwork finds it here
                // and never returns Network.EMPTY. Example: [1, 2, 3] with saved ID 3 becomes [3,
                // 1, 2].
                currentNetworkId != getPrimaryNetwork().id ->
                {
                    Timber.d("Saved network not the primary network. Setting saved network as primary network...")
                    setPrimaryNetwork(getSavedNetwork(currentNetworkId))
                }
                else ->
                {
                    Timber.d("Primary Network Identified: ${getPrimaryNetwork().name} (${getPrimaryNetwork().id})")
                }
            }
        }
        else
        {
            Timber.d("No saved networks available to mark as primary network.")
        }

        // Tested after the primary-network step. In this branch savedNetworks is empty, so no
        // primary was set.
        if (config.networkDataList.isEmpty())
        {
            Timber.e("Server did not return any networks for the single-tenant app configuration object!")
            LegacyAnalytics.sendServerLog("empty_app_config", "App Config Empty. Stack: " + DebugHelper.getShortStackTrace())
            setCurrentState(AppConfigState.FAILURE)
            MNCallback.safeInvoke(onComplete, AppConfigResult.missingNetwork())
        }
        else if (config.forceUpgrade)
        {
            // config and savedNetworks stay populated, so isValid remains true even though the
            // state is FAILURE.
            Timber.w("Server has set the force upgrade flag. Client must be upgraded to a newer version.")
            setCurrentState(AppConfigState.FAILURE)
            MNCallback.safeInvoke(onComplete, AppConfigResult.upgradeRequired())
        }
        else
        {
            // READY is reached only here, after every check has passed.
            setCurrentState(AppConfigState.READY)
            MNCallback.safeInvoke(onComplete, AppConfigResult.success())
        }
    }

    // Subscribes to the private channel named in the config and routes InstallationEvent to
    // callback. Call it after a successful fetch, otherwise the channel name is empty.
    @JvmStatic
    fun registerInstallationChannel(callback: MNAction)
    {
        // Create the installation channel
        val channel = RealtimeChannel.createPrivate(getInstallationChannelName(), false)
        // Register the installation event
        channel.registerEventListener(InstallationEvent(callback))
        // Subscribe to the channel
        Realtime.register(channel)
        // The reference is kept so unregisterInstallationChannel can later release this channel.
        installationChannel = channel
    }

    // Does nothing when no channel is held. The field is cleared either way, so a second call is
    // harmless.
    @JvmStatic
    fun unregisterInstallationChannel()
    {
        // Unregister the channel
        installationChannel?.unregisterChannel()
        // Clear local reference
        installationChannel = null
    }

    // Stores the token both in memory and in preferences, so restoreAppToken finds it on the next
    // fetch.
    @JvmStatic
    fun setupToken(token: String)
    {
        // An empty token is ignored and leaves any existing token in place.
        if (token.isEmpty())
        {
            Timber.w("An empty application token was provided!")
            return
        }

        Timber.d("Saving Application Token")
        appToken = token
        SharedPrefUtil.putString("pref_app_token", token)
    }

    // Writes straight into the current config's installation data, so the value lasts only until
    // the next fetch replaces config.
    @JvmStatic
    fun setDeviceToken(token: String)
    {
        if (isValid)
        {
            Timber.d("Setting the device token")
            config.installation.deviceToken = token
        }
        else
        {
            Timber.w("Attempting to set the device token on an invalid application config instance.")
        }
    }

    // Returns whether a token was found. The in-memory token is changed only when the preference
    // exists.
    private fun restoreAppToken(): Boolean
    {
        if(SharedPrefUtil.contains("pref_app_token"))
        {
            appToken = SharedPrefUtil.getString("pref_app_token")
            Timber.d("Read application token from preferences")
            return true
        }
        else
        {
            Timber.d("No persisted application token found.")
            return false
        }
    }

    // Moves the given network to index 0 and remembers its ID as the current community. A network
    // not already in the list is inserted at the front.
    @JvmStatic
    fun setPrimaryNetwork(network: Network)
    {
        val previousPrimaryNetwork = getPrimaryNetwork()

        // When the network is already primary, the list is left alone and only the preference is
        // rewritten.
        if (previousPrimaryNetwork.id != network.id)
        {
            // Removing by ID before inserting keeps each network ID in the list at most once.
            savedNetworks.removeAll { it.id == network.id }
            savedNetworks.add(0, network)
        }

        Timber.d("Setting the primary network: ${network.name} (${network.id})")
        // This is the ID handleFetchSuccess reads on the next fetch to restore the same primary
        // network.
        SharedPrefUtil.putLong("pref_current_community_id", network.id)
    }

    // Leaves savedNetworks unchanged. The call only logs. removeSavedNetwork below behaves the
    // same way.
    @JvmStatic
    fun injectSavedNetwork(network: Network)
    {
        Timber.d("Ignoring Inject Saved Network (Single-Tenant Build)")
        return
    }

    @JvmStatic
    fun removeSavedNetwork(networkId: Long)
    {
        Timber.d("Ignoring Remove Saved Network (Single-Tenant Build)")
        return
    }

    // Requires an app token, taken from memory or restored from preferences. Without one, onError
    // receives badApplicationState and no request is sent.
    @JvmStatic
    fun updateDeviceToken(token: String, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if(!hasAppToken)
        {
            if(!restoreAppToken())
            {
                Timber.w("Application token had not been set up yet. Skipping device token update.")
                MNCallback.safeInvoke(onError, CommandError.badApplicationState())
                return
            }
        }

        Timber.d("Updating Device Token")
        // No subscription handler is passed for this request.
        NetworkPresenter.updateDeviceToken(null, token,
            {
                // The local copy is updated only after the server accepts the token.
                // setDeviceToken still skips the write if config is invalid at that moment.
                setDeviceToken(token)
                MNCallback.safeInvoke(onSuccess)
            },
            { error -> MNCallback.safeInvoke(onError, error) }
        )
    }

    // Asks the server to email the list of joined networks to the given address. Results are only
    // relayed to the callbacks, and no local state changes.
    @JvmStatic
    fun requestNetworkList(handler: SubscriptionHandler, email: String, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Requesting Email of Joined Networks for $email")
        NetworkPresenter.requestNetworkListEmail(handler, email,
            { MNCallback.safeInvoke(onSuccess) },
            { error -> MNCallback.safeInvoke(onError, error) }
        )
    }
}
