package com.syrino.android.app.network

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.AssetUploadBody
import com.syrino.android.data.json.body.TaxBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.extensions.empty
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.onboarding.external.models.rest.request.ExternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.rest.request.InternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.textenhancement.json.request.TextEnhancementRequestBody
import com.syrino.android.features.textenhancement.json.response.TextEnhancementResponseData
import com.syrino.android.features.welcomechecklist.models.json.body.WelcomeChecklistItemBody
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import okhttp3.MultipartBody

@Suppress("ObjectPropertyName")
@SuppressLint("WrongConstant")
object NetworkPresenter {

    private const val _user_ids = "user_ids"

    private const val _id = "id"

    /**
     * Clears the space's new-coursework flag by sending has_new_coursework as false.
     */
    @JvmStatic
    fun updateSpaceTableOfContentsSeen(handler: SubscriptionHandler?,
                                       courseId: Long,
                                       onSuccess: MNAction,
                                       onError: MNConsumer<CommandError?>) {
        // Each authenticated call bails out here, reporting through onError, before building a
        // request that would need userAuth().
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().updateSpace(
            currentNetworkId(),
            courseId,
            userAuth(),
            mapOf(Pair("has_new_coursework", false))),
            { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateVideoCaptionsEnabled(handler: SubscriptionHandler?,
                                   videoId: Long,
                                   isCaptionsEnabled: Boolean,
                                   onSuccess: MNAction,
                                   onError: MNConsumer<CommandError?>) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().updateVideoCaptionsEnabled(
            userAuth(),
            currentNetworkId(),
            videoId,
            mapOf(Pair("enabled", isCaptionsEnabled))),
            { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateSpaceNotificationSetting(handler: SubscriptionHandler?,
                                       spaceId: Long,
                                       receiveNotifications: Boolean,
                                       onSuccess: MNAction,
                                       onError: MNConsumer<CommandError?>) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().updateSpace(
                currentNetworkId(),
                spaceId,
                userAuth(),
                mapOf(Pair("receive_notifications", receiveNotifications))),
                { onSuccess.run() },
                onError
            )
    }

    /**
     * Sends the full list of feed ids marked as seen; an empty list is sent as-is.
     */
    @JvmStatic
    fun updateSpaceLastSeen(handler: SubscriptionHandler?,
                                       spaceId: Long,
                                       lastSeenIds: List<String>,
                                       onSuccess: MNAction,
                                       onError: MNConsumer<CommandError?>) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().updateSpace(
                currentNetworkId(),
                spaceId,
                userAuth(),
                mapOf(Pair("last_seen_feed_ids", lastSeenIds))),
                { onSuccess.run() },
                onError
            )
    }

    @JvmStatic
    fun updateWelcomeChecklistItemProgress(handler: SubscriptionHandler?,
                                           body: WelcomeChecklistItemBody,
                                           onSuccess: MNConsumer<WelcomeChecklistItemUpdateData?>,
                                           onError: MNConsumer<CommandError?>) {
        if (isUnauthenticated(onError)) return
        // The current network id is passed for both network parameters of this endpoint.
        executeCommand(
            handler,
            service().updateWelcomeChecklistItemProgress(
                userAuth(),
                currentNetworkId(),
                currentNetworkId(),
                body
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun updatePostProgress(
        handler: SubscriptionHandler?,
        postId: Long,
        state: String?,
        onSuccess: MNConsumer<CourseProgressData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (isUnauthenticated(onError)) return
        executeCommand(
            handler, service().updatePostProgress(
                currentNetworkId(),
                postId,
                userAuth(),
                state
            ),
            onSuccess,
            onError
        )
    }

    /**
     * Moves a post back to draft; the id is repeated in the body next to the path parameter.
     */
    @JvmStatic
    fun updatePostToDraft(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<PostData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler,
            service().updatePost(
            currentNetworkId(),
            postId,
            userAuth(),
            mapOf(_id to postId, "status" to "draft")),
            onSuccess,
            onError
        )
    }

    /**
     * Either a bitmap or a source URL describes the asset; both default to absent. Payment errors
     * are bubbled to the caller, and there is no authentication check before the upload.
     */
    @JvmStatic
    fun uploadAsset(handler: SubscriptionHandler?, assetStyle: String,
                        bmp: Bitmap? = null, assetSourceUrl: String = String.empty(), inputType: String? = null,
                        isMainImage: Boolean, onSuccess: MNConsumer<AssetData?>,
                        onError: MNConsumer<CommandError?>) {
        executeCommand(
            handler,
            service().uploadAsset(
                userAuth(),
                AssetUploadBody(assetStyle, bmp, assetSourceUrl, inputType, isMainImage)
            ),
            onSuccess,
            onError,
            errorPolicy = ServerErrorPolicy.BUBBLE_PAYMENT
        )
    }

    /**
     * Same payment-error policy as uploadAsset, but the file arrives as a ready-made multipart
     * part.
     */
    @JvmStatic
    fun uploadAssetMultipart(handler: SubscriptionHandler?, assetStyle: String,
                        requestBody: MultipartBody.Part, isMainImage: Boolean, externalAssetId: Long?,
                        onSuccess: MNConsumer<AssetData?>, onError: MNConsumer<CommandError?>) {
        // An externalAssetId of -1 is the "no id" marker: it is sent as null, so the server never
        // receives -1 as an asset id; any other value, including null, passes through unchanged.
        val assetId: Long? = if (externalAssetId == -1L) null else externalAssetId // An id of -1 is sent as null
        executeCommand(
            handler,
            service().uploadAssetMultipart(
                userAuth(), requestBody, isMainImage, assetId, assetStyle, true
            ),
            onSuccess,
            onError,
            errorPolicy = ServerErrorPolicy.BUBBLE_PAYMENT
        )
    }

    /**
     * Unlike the other calls, this one goes to a host taken from uploadUrl rather than the default
     * service, and it returns the Command so the caller can keep hold of the upload. No user auth
     * is attached and there is no authentication check.
     */
    @JvmStatic
    fun uploadKalturaVideoAsset(
        handler: SubscriptionHandler?,
        requestBody: MultipartBody.Part,
        uploadUrl: String,
        onSuccess: MNConsumer<KalturaUploadData?>,
        onError: MNConsumer<CommandError?>
    ): Command<*> {
        // The upload URL is split into a base URL for the dynamic service and the endpoint path
        // posted to on it.
        val (baseUrl, endpoint) = UrlUtil.divideEndpointAndParams(uploadUrl)
        return executeCommand(
            handler,
            CommandExecutor.getDynamicCommandService(baseUrl, false)
                .uploadKalturaVideoAsset(
                    endpoint,
                    requestBody
                ),
            onSuccess,
            onError
        )
    }

    /**
     * Exchanges a token body for a user token using app auth, so it must not require a signed-in
     * user; session errors are bubbled to the caller instead of being handled by the default
     * policy.
     */
    @JvmStatic
    fun userAccessToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        tokenBody: UserAccessTokenBody,
        onSuccess: MNConsumer<UserTokenData?>,
        onError: MNConsumer<CommandError?>
    ) {
        executeCommand(
            handler,
            service().userAccessToken(
                networkId,
                appAuth(),
                tokenBody
            ),
            onSuccess,
            onError,
            errorPolicy = ServerErrorPolicy.BUBBLE_SESSION
        )
    }

    /**
     * Asks the server which of the given member ids may be mentioned in this space; the ids are
     * sent under the user_ids key.
     */
    @JvmStatic
    fun validateMemberIdsForMention(
        handler: SubscriptionHandler?,
        spaceId: Long,
        memberIds: List<Long>,
        onSuccess: MNConsumer<ListData<MemberData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (isUnauthenticated(onError)) return
        executeCommand(
            handler,
            service().validateMemberIdsForMention(
                currentNetworkId(),
                spaceId,
                userAuth(),
                mapOf(_user_ids to memberIds)
            ),
            onSuccess,
            onError
        )
    }

    /**
     * Reports only pass or fail: any error, whatever its cause, is delivered as false, so callers
     * cannot tell an invalid tax id from a network failure.
     */
    @JvmStatic
    fun validateTaxInfo(
        handler: SubscriptionHandler?,
        countryCode: String,
        taxId: String,
        onResult: MNConsumer<Boolean>
    ) {
        executeCommand(
            handler,
            service().validateTaxInfo(
                Network.intermediate(true).id,
                TaxBody.createForValidation(countryCode, taxId),
                appAuth()
            ),
            { onResult.accept(true) },
            { onResult.accept(false) }
        )
    }

    /**
     * Deletes an asset by id with user auth and reports success without a payload.
     */
    fun deleteAsset(handler: SubscriptionHandler?, assetId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError?>) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().deleteAsset(userAuth(), assetId), { onSuccess.run() }, onError)
    }

    /**
     * Uses user auth with fallback, so this request can go out without the isUnauthenticated guard
     * used by the other calls.
     */
    fun enhanceText(
        handler: SubscriptionHandler?,
        body: TextEnhancementRequestBody,
        onSuccess: MNConsumer<TextEnhancementResponseData?>,
        onError: MNConsumer<CommandError?>
    ) {
        executeCommand(
            handler,
            service().enhancementText(
                AuthUtil.getUserAuthWithFallback(),
                body
            ),
            onSuccess,
            onError
        )
    }

    fun deleteInternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError?>
    ) {
        if (isUnauthenticated(onError)) return
        executeCommand(
            handler, service().deleteInternalMembershipStatus(
                userAuth(), currentNetworkId(), bundleId
            ), { onSuccess.run() }, onError
        )
    }

    /**
     * The internal and external create calls take the same bundle and plan ids but use different
     * body and response types.
     */
    fun createInternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        onSuccess: MNConsumer<InternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().createInternalMembershipStatus(
            userAuth(), currentNetworkId(), InternalCreateMembershipStatusBody(bundleId, planId)
        ), onSuccess, onError)
    }

    fun createExternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        onSuccess: MNConsumer<ExternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().createExternalMembershipStatus(
            userAuth(), currentNetworkId(), ExternalCreateMembershipStatusBody(bundleId, planId)
        ), onSuccess, onError)
    }

    fun fetchInternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<InternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().fetchInternalMembershipStatus(
            userAuth(), currentNetworkId(), bundleId
        ), onSuccess, onError)
    }

    fun fetchExternalMembershipStatus(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ExternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().fetchExternalMembershipStatus(
            userAuth(), currentNetworkId()
        ), onSuccess, onError)
    }

    /**
     * The server's reply is unwrapped so callers receive only its prompt text. A null recipientId
     * is passed through to the service as is.
     */
    fun fetchConversationStarter(
        handler: SubscriptionHandler?,
        recipientId: Long?,
        onSuccess: MNConsumer<String?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (isUnauthenticated(onError)) return
        executeCommand(handler, service().fetchConversationStarter(
            AuthUtil.getUserAuth(), Network.current().id, recipientId
        ), MNConsumer<AiChatTextData> { onSuccess.accept(it.prompt) }, onError)
    }
}
