package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.InviteData
import com.syrino.android.extensions.empty
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * Holds the values parsed from a deep link url along with the
 * routed target method and the Success/Error callbacks to execute
 * when the final state is known.
 */
class DeepLinkContext private constructor(
    val originalUri        : String,
    private val targetMethod       : Method,
    private val userSessionRequired: Boolean,
) {
    companion object {
        /**
         * Held in the companion, so one token is shared by every context in the process and
         * outlives any single link.
         */
        var bundleToken: String = String.empty()
            set(value) {
                Timber.d("Setting bundle token '$field' -> '$value'")
                field = value
            }

        /**
         * Clears the in memory bundle token.
         */
        fun clearBundleToken() {
            Timber.d("Clearing bundle token '$bundleToken'")
            bundleToken = String.empty()
        }

        /**
         * @return True if the bundle token is not blank, false otherwise.
         */
        fun hasBundleToken() : Boolean = bundleToken.isNotBlank()

        /**
         * @return The in memory bundle token if one exists, null otherwise.
         */
        @JvmStatic
        fun getBundleTokenOrNull() : String? {
            return if (hasBundleToken()) {
                bundleToken
            } else {
                null
            }
        }
    }

    /**
     * Ids use -1 to mean "not present"; the has* checks treat any value above -1 as set, so 0
     * counts as a valid id.
     */
    var networkId         : Long          = -1L
    var spaceId           : Long          = -1L
    var collectionId      : Long          = -1L
    var bundleId          : Long          = -1L
    var userId            : Long          = -1L
    var postId            : Long          = -1L
    var commentId         : Long          = -1L
    var announcementId    : Long          = -1L
    var notificationId    : Long          = -1L
    var ambassadorLevelId : Long          = -1L
    var tabType           : String        = String.empty()
    var postType          : String        = String.empty()
    var pinnedType        : String        = String.empty()
    var wildcardPath      : String        = String.empty()
    private var queryParams : HashMap<String, List<String>> = hashMapOf()
    var inviteData        : InviteData    = InviteData()

    /**
     * Both callbacks are set by build or by replaceCallbacks, and signalling before either would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var onSuccess: MNAction
    private lateinit var onError  : MNConsumer<CommandError>

    /**
     * Clears both the raw param and the fetched data so hasInviteTokenParam and inviteData stay
     * consistent.
     */
    fun clearInviteToken() {
        queryParams.remove("invite_token")
        inviteData  = InviteData()
    }

    fun clearMuat() {
        queryParams.remove("muat")
    }

    /**
     * Fetches any relevant information for this context that can be done prior to navigation. e.g. Invite Token
     */
    fun fetchRelevantData(onComplete: MNAction) {
        ChainedExecutor().apply {
            // The invite fetch needs both a token and a network, because a token alone cannot be
            // resolved without a network id.
            if (hasInviteTokenParam() && hasNetworkId) {
                addTask(ChainedExecutor.ChainedTask("Invite Token Fetch", false) { onSuccess, onError ->
                    Tasks.fetchInviteData(this@DeepLinkContext, onSuccess, onError)
                })
            }
        }.execute(onComplete) { error ->
            Timber.e("Deep Link Fetch Failure - $error")
            // A failed prefetch still completes, so navigation always proceeds; the invite data
            // simply stays at its empty default.
            onComplete.run()
        }
    }

    /**
     * Reads only the first value for the key; a non-numeric value like "abc" gives -1, the same
     * result as a missing key.
     */
    val ambassadorLevelIdParam: Long
        get() = queryParams["level_id"]?.firstOrNull()?.toLongOrNull() ?: -1L

    val bundleTokenParam: String
        get() = queryParams["bundle_token"]?.firstOrNull() ?: String.empty()

    val inviteTokenParam: String
        get() = inviteTokenParamOrNull ?: String.empty()

    val inviteTokenParamOrNull : String? get() {
        return queryParams["invite_token"]?.firstOrNull()
    }

    val muatParam : String? get() {
        return queryParams["muat"]?.firstOrNull()
    }

    val notificationIdParam: Long
        get() = queryParams["notification_id"]?.firstOrNull()?.toLongOrNull() ?: -1L

    val searchParam: String
        get() = queryParams["term"]?.firstOrNull() ?: String.empty()

    /**
     * @return The query params without the "muat" entry.
     */
    fun getWebSafeQueryParams() = webSafeQueryParams

    val webSafeQueryParams : Map<String, List<String>> @JvmName("webSafeQueryParamsValue") get() {
        // Strips the "muat" entry ignoring case, so "MUAT" is also dropped, while the getters for
        // the param match only the exact lowercase key.
        return queryParams.filterKeys { !it.equals("muat", true) }
    }

    val hasAmbassadorLevelId: Boolean
        get() = ambassadorLevelId > -1L

    val hasAnnouncementId: Boolean
        get() = announcementId > -1L

    val originMethodParam: String
        get() = queryParams["origin_method"]?.firstOrNull() ?: ""

    /**
     * Tests for the key only, so "?origin_method=" counts as present even though originMethodParam
     * returns an empty string.
     */
    fun hasOriginMethodParam(): Boolean = queryParams.containsKey("origin_method")

    val hasBundleId: Boolean
        get() = bundleId > -1L

    /**
     * Unlike the other param checks, this requires a non-blank value, so an empty "bundle_token="
     * is treated as absent.
     */
    fun hasBundleTokenParam() : Boolean = bundleTokenParam.isNotBlank()

    val hasCommentId: Boolean
        get() = commentId > -1L

    fun hasInstanceIndexParam() = queryParams.containsKey("instance_index")

    fun hasInviteTokenParam() = queryParams.containsKey("invite_token")

    fun hasMuatParam() = queryParams.containsKey("muat")

    val hasNetworkId: Boolean
        get() = networkId > -1L

    val hasNotificationId: Boolean
        get() = notificationId > -1L

    val hasPinnedType: Boolean
        get() = pinnedType.isNotBlank()

    val hasPostId: Boolean
        get() = postId > -1L

    val hasPostType: Boolean
        get() = postType.isNotBlank()

    val hasSpaceId: Boolean
        get() = spaceId > -1L

    val hasTabType: Boolean
        get() = tabType.isNotBlank()

    val hasUserId: Boolean
        get() = userId > -1L

    fun hasNotificationIdParam() = queryParams.containsKey("notification_id")

    val instanceIndexParam: String
        get() = queryParams["instance_index"]?.firstOrNull() ?: String.empty()

    val referralTokenParamOrNull: String? get() {
        return queryParams["referral_token"]?.firstOrNull()
    }

    fun hasReferralTokenParam(): Boolean = queryParams.containsKey("referral_token")

    /**
     * Invokes the target method with the specified params and handles
     * any exceptions thrown. Exceptions here are handled in order
     * to provide behavior consistency as the method's try/catch
     * can be explicitly defined in the annotated handler.
     */
    @Throws(IllegalAccessException::class)
    fun invokeHandler() {
        try {
            Timber.d("Invoking Handler ${targetMethod.name}()")
            // The receiver is null, so the target must be a static method (a @JvmStatic companion
            // or top-level function) taking exactly this context; otherwise invoke throws rather
            // than reaching the handler.
            targetMethod.invoke(null, this)
        } catch (e: InvocationTargetException) {
            Timber.e("Deep Link handler crashed: %s", e.message)
            signalError(CommandError.deepLinkFailure())
        }
    }

    /**
     * With both ids unset, this also holds, since -1 equals -1.
     */
    fun spaceIdSameAsNetworkId() = networkId == spaceId

    fun pinnedTypeAsWelcome() = pinnedType == "welcome"

    /**
     * Replaces the existing Success/Error callbacks, useful for providing
     * callbacks to a MNDeepLink handler when routing to it manually.
     */
    fun replaceCallbacks(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Replacing Success and Error Callbacks...")
        this.onSuccess = onSuccess
        this.onError   = onError
    }

    fun requiresUserSession() = userSessionRequired

    /**
     * Signals an generic error for this deep linking process
     * prior to the destination method making a decision.
     */
    fun signalError() {
        Timber.d("Signaling Generic Error")
        onError.accept(CommandError.deepLinkFailure())
    }

    /**
     * Signals an error for this deep linking process.
     *
     * Sends a server log containing the original uri and the error message.
     */
    fun signalError(error: CommandError) {
        Timber.d("Signaling Command Error: ${error.message}")

        val errorMessage = error.message
        LegacyAnalytics.sendServerLog(
            "deep_link_error",
            "Failed to handle deep link: $originalUri, $errorMessage"
        )

        onError.accept(error)
    }

    /**
     * Signals a success for this deep linking process
     * to transition to any final destination that
     * may be set by a wrapper object
     */
    fun signalSuccess() {
        Timber.d("Signaling Success")
        onSuccess.run()
    }

    class Builder(val originalUri: String) {
        var successHandler  : MNAction                 = MNAction { }
        var errorHandler    : MNConsumer<CommandError> = MNConsumer<CommandError> { }
        var appReadyState   : Boolean                  = true
        var networkId       : Long                     = -1L
        var spaceId         : Long                     = -1L
        var collectionId    : Long                     = -1L
        var bundleId        : Long                     = -1L
        var userId          : Long                     = -1L
        var postId          : Long                     = -1L
        var commentId       : Long                     = -1L
        var announcementId  : Long                     = -1L
        var notificationId  : Long                     = -1L
        var ambassadorLevelId : Long                   = -1L
        var tabType         : String                   = String.empty()
        var postType        : String                   = String.empty()
        var pinnedType      : String                   = String.empty()
        var queryFields     : HashMap<String, List<String>> = hashMapOf()
        var wildcardCapture : ArrayList<String>        = arrayListOf()
        lateinit var targetMethod : Method

        fun build(): DeepLinkContext {
            // The builder's appReadyState becomes the context's requiresUserSession flag.
            return DeepLinkContext(originalUri, targetMethod, appReadyState).apply {
                this.networkId          = this@Builder.networkId
                this.spaceId            = this@Builder.spaceId
                this.collectionId       = this@Builder.collectionId
                this.bundleId           = this@Builder.bundleId
                this.userId             = this@Builder.userId
                this.postId             = this@Builder.postId
                this.commentId          = this@Builder.commentId
                this.announcementId     = this@Builder.announcementId
                this.notificationId     = this@Builder.notificationId
                this.ambassadorLevelId  = this@Builder.ambassadorLevelId
                this.tabType            = this@Builder.tabType
                this.postType           = this@Builder.postType
                this.pinnedType         = this@Builder.pinnedType
                // The builder's map is shared rather than copied, so clearing params on the
                // context also changes the builder's map.
                this.queryParams        = this@Builder.queryFields

                // Every build overwrites the process-wide bundle token with this link's
                // "bundle_token" query value, so a link without one clears any token left by an
                // earlier link.
                bundleToken             = this.bundleTokenParam

                // With no wildcard segments, wildcardPath keeps its empty default.
                if (wildcardCapture.isNotEmpty()) {
                    this.wildcardPath   = UrlUtil.concatenatePaths(wildcardCapture.toTypedArray())
                }

                this.onSuccess = this@Builder.successHandler
                this.onError   = this@Builder.errorHandler
            }
        }

        /**
         * Used to dynamically set Long members within
         * this Builder instance based on the specified
         * field value.
         *
         * @param field String representation the builder
         * @param value Intended value as an [Long] derived from the url.
         *
         * @see DeepLinkContext.Builder.setPathField
         */
        fun setPathField(field: String, value: Long) {
            // Field names are trimmed of the router's delimiter characters before matching;
            // unknown names are silently ignored.
            when (field.trim(*DeepLinkRouter.FIELD_TRIM.toCharArray())) {
                "network_id"         -> networkId         = value
                "collection_id"      -> collectionId      = value
                "bundle_id"          -> bundleId          = value
                "user_id"            -> userId            = value
                "post_id"            -> postId            = value
                "comment_id"         -> commentId         = value
                "announcement_id"    -> announcementId    = value
                "level_id"           -> ambassadorLevelId = value
                "notification_id"    -> notificationId    = value
                "space_id"           -> spaceId           = value
            }
        }

        /**
         * Used to dynamically set String members within
         * this Builder instance based on the specified
         * field value.
         *
         * @param field String representation the builder
         * @param value Intended value as a [String] derived from the url.
         *
         * @see DeepLinkContext.Builder.setPathField
         */
        fun setPathField(field: String, value: String) {
            // Only these three string fields are recognised; any other name leaves the builder
            // unchanged.
            when (field.trim(*DeepLinkRouter.FIELD_TRIM.toCharArray())) {
                "tab_type"    -> tabType         = value
                "post_type"   -> postType        = value
                "pinned_type" -> pinnedType      = value
            }
        }
    }
}
