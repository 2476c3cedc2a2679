package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.body.TaxBody
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import timber.log.Timber

@SuppressLint("WrongConstant")
object NetworkPresenter {

    @JvmStatic
    fun getSpaceSimplePosts(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int,
                            onSuccess: MNConsumer<ListData<PostData>>, onError: MNConsumer<CommandError>) {
        // Each request below first rejects through onError and returns when there is no network or
        // user, so the service call is never built in that case.
        if (rejectWithoutUser(onError)) return
        sendRequest(handler, getService().getSpaceSimplePosts(getNetworkId(), spaceId, getUserAuth(), page, perPage),
                onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceTopMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, tagId: Long?,
                           onSuccess: MNConsumer<ListData<MemberData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler, getService().getSpaceTopMembers(getNetworkId(), spaceId, getUserAuth(), page, perPage, tagId),
                onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceTopUpcomingEvent(handler: SubscriptionHandler?, spaceId: Long,
                                 onSuccess: MNConsumer<ListData<EventInstanceData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Asks for the "upcoming" instances with a page size of 1, so the list holds at most the
        // single next event.
        sendRequest(handler, getService().getSpaceEventInstances(getNetworkId(), spaceId, "upcoming", getUserAuth(), null, null, 1, true),
                onSuccess, onError)
    }

    @JvmStatic
    fun getSpacesNotificationSettings(handler: SubscriptionHandler?, page: Int, perPage: Int,
                                      onSuccess: MNConsumer<ListData<NotificationSettingsData>>,
                                      onError: MNConsumer<CommandError>) {
        // Only the network check applies here; unlike most calls this one does not reject when the
        // user token is missing, so getUserAuth may be sent without a user.
        if (rejectIfNoNetwork(onError)) return
        sendRequest(handler, getService().getSpacesNotificationSettings(getNetworkId(), getUserAuth(), page, perPage),
                onSuccess, onError)
    }

    @JvmStatic
    fun getSubscriptions(handler: SubscriptionHandler?, onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                         onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler, getService().getSubscriptions(getNetworkId(), getUserAuth()), onSuccess, onError)
    }

    @JvmStatic
    fun getTags(handler: SubscriptionHandler?, excludedSpaceIds: LongArray? = null, postType: String? = null,
                canCreateContent: Boolean = false, term: String, page: Int, perPage: Int,
                onSuccess: MNConsumer<ListData<TagData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // canCreateContent is sent as true or omitted (null), never as false, so the filter only
        // applies when requested.
        sendRequest(handler, getService().getTags(getUserAuth(), getNetworkId(), excludedSpaceIds, postType, term,
                if (canCreateContent) true else null, page, perPage),
                onSuccess, onError)
    }

    @JvmStatic
    fun getTaxInfo(handler: SubscriptionHandler?, bundleId: Long, planId: Long,
                   zipCode: String, countryCode: String, taxId: String?,
                   onSuccess: MNConsumer<TaxData>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
                handler,
                getService().getTaxInfo(
                        getNetworkId(), bundleId, planId,
                        TaxBody.createForFetch(zipCode, countryCode, taxId),
                        getUserAuth()
                ),
                onSuccess,
                onError
        )
    }

    @JvmStatic
    fun getTokenGated(handler: SubscriptionHandler?,
                      onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler, getService().getTokenGatedPurchases(getUserAuth(), getNetworkId()), onSuccess, onError)
    }

    @JvmStatic
    fun getUpcomingCharges(handler: SubscriptionHandler?,
                           onSuccess: MNConsumer<ListData<SubscriptionData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler, getService().getUpcomingCharges(getNetworkId(), getUserAuth()), onSuccess, onError)
    }

    @JvmStatic
    fun getUser(handler: SubscriptionHandler?, networkId: Long, userToken: String,
                onSuccess: MNConsumer<UserData>, onError: MNConsumer<CommandError>) {
        // No network or user check: the network id and token are supplied by the caller, which
        // lets this run before the session has a current user, e.g. while signing in.
        sendRequest(handler, getService().getUser(networkId, AuthUtil.formatBearer(userToken)), onSuccess, onError)
    }

    @JvmStatic
    fun getUserBubbleErrors(handler: SubscriptionHandler?, networkId: Long, userToken: String,
                            onSuccess: MNConsumer<UserData>, onError: MNConsumer<CommandError>) {
        // Same request as getUser, but BUBBLE_SESSION hands session-level server errors to onError
        // instead of the default handling.
        sendRequest(handler, getService().getUser(networkId, AuthUtil.formatBearer(userToken)), onSuccess, onError,
                serverErrorPolicy = ServerErrorPolicy.BUBBLE_SESSION)
    }

    @JvmStatic
    fun getVideo(handler: SubscriptionHandler?, videoId: Long,
                 onSuccess: MNConsumer<RestrictedAccessVideoData>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler, getService().getVideo(getNetworkId(), videoId, getUserAuth()), onSuccess, onError)
    }

    @JvmStatic
    fun getVideoProgresses(handler: SubscriptionHandler?, postId: Long,
                           onSuccess: MNConsumer<ListData<VideoProgressData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // BUBBLE_ALL passes every server error to onError so the caller decides how to react to
        // missing progress data.
        sendRequest(handler, getService().getVideoProgresses(getNetworkId(), postId, getUserAuth()), onSuccess, onError,
                serverErrorPolicy = ServerErrorPolicy.BUBBLE_ALL)
    }

    @JvmStatic
    fun getWalletsList(handler: SubscriptionHandler?, onSuccess: MNConsumer<ListData<Wallet>>,
                       onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler, getService().listCurrentUserWallets(getNetworkId(), getUserAuth()), onSuccess, onError)
    }

    // Rejects the request when the network check fails or the current network has no user token;
    // in the latter case the error asks the user to restart the app.
    @JvmStatic
    fun rejectWithoutUser(onError: MNConsumer<CommandError>): Boolean {
        // The network check runs first and reports its own error; the user check below only runs
        // when it passed, so onError is invoked at most once per rejection.
        var rejectReason = rejectIfNoNetwork(onError)

        // Requires a user token for the current network id specifically; a token held for another
        // network does not satisfy it.
        if (!rejectReason && !AppSession.hasUserToken(getNetworkId())) {
            // The short stack trace is logged so the caller that reached this without a user can
            // be identified.
            Timber.d(buildString {
                appendLine("App is missing required user! Restarting app!")
                append(DebugHelper.getShortStackTrace())
            })

            // Code 13 with the restart message is the signal that the session lost its user;
            // callers receive it through the same onError as server failures.
            onError.accept(CommandError(
                    13,
                    R.string.error_restart_app))

            rejectReason = true
        }

        return rejectReason
    }

    // Int.MIN_VALUE sends the request once; any other value sends it with retries.
    @JvmStatic
    fun <T> dispatchCommand(
            handler: SubscriptionHandler?,
            service: Observable<T>,
            onSuccess: MNConsumer<T>,
            onError: MNConsumer<CommandError>,
            serverErrorPolicy: ServerErrorPolicy?,
            numberOfRetries: Int
    ): Command<T> {
        // A fresh Command is built per request and returned so callers can hold it; the error
        // policy travels with it rather than being passed to send.
        val command = Command<T>(serverErrorPolicy)
        // Int.MIN_VALUE is the only value that selects a plain send; zero and negative counts
        // still go through sendWithRetry. The same Observable is passed twice to sendWithRetry,
        // once as the request and once as the source to resubscribe on retry.
        if (numberOfRetries != Int.MIN_VALUE) {
            command.sendWithRetry(handler, service, onSuccess, onError, service, numberOfRetries)
        } else {
            command.send(handler, service, onSuccess, onError)
        }
        return command
    }

    @JvmStatic
    fun inviteLiveAttendees(
            handler: SubscriptionHandler?,
            liveSpaceId: Long,
            attendeeIds: List<Long> = emptyList(),
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // The response body is ignored; success only reports completion through the MNAction.
        sendRequest(handler, getService().inviteLiveAttendees(getUserAuth(), getNetworkId(), liveSpaceId, mapOf("attendee_ids" to attendeeIds)),
                MNConsumer<Any> { onSuccess.run() }, onError)
    }

    fun <T> sendRequest(
            handler: SubscriptionHandler?,
            service: Observable<T>,
            onSuccess: MNConsumer<T>,
            onError: MNConsumer<CommandError>,
            serverErrorPolicy: ServerErrorPolicy = ServerErrorPolicy.DEFAULT,
            shouldRetry: Boolean = false
    ): Command<T> {
        // shouldRetry maps to 0, not to a retry count: any value other than Int.MIN_VALUE makes
        // dispatchCommand take the retry path, so true means sendWithRetry with zero retries and
        // false means a plain single send. Passing a real count requires calling dispatchCommand
        // directly.
        val numberOfRetriesFinal = if (shouldRetry) 0 else Int.MIN_VALUE
        return dispatchCommand(handler, service, onSuccess, onError, serverErrorPolicy, numberOfRetriesFinal)
    }

    @JvmStatic
    fun joinFlexSpace(
            handler: SubscriptionHandler?,
            flexSpaceId: Long,
            onSuccess: MNConsumer<UserData>,
            onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
                handler,
                getService().joinSpace(
                        getNetworkId(),
                        getUserAuth(),
                        mapOf("id" to flexSpaceId)
                ),
                onSuccess = MNConsumer<UserData> { user -> onSuccess.accept(user) },
                onError = onError
        )
    }

    @JvmStatic
    fun joinLiveAsAttendee(
            handler: SubscriptionHandler?,
            liveSpaceId: Long,
            role: LiveBroadcastRole,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler    = handler,
            service    = getService().joinLiveAsAttendee(
                    getUserAuth(),
                    Network.current().id,
                    liveSpaceId,
                    if (role == LiveBroadcastRole.EMPTY) mapOf() else mapOf("join_as" to role),
            ),
            onSuccess  = onSuccess,
            onError    = onError
        )
    }

    @JvmStatic
    fun kalturaStoreUpload(
            handler: SubscriptionHandler?,
            spaceId: Long,
            uploadId: String,
            uploadUrl: String,
            kalturaSession: String,
            onSuccess: MNConsumer<KalturaStoreUploadData>,
            onError: MNConsumer<CommandError>,
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
                handler    = handler,
                service    = getService().kalturaStoreUpload(
                        mapOf(
                                "space_id"        to spaceId,
                                "upload_id"       to uploadId,
                                "upload_url"      to uploadUrl,
                                "kaltura_session" to kalturaSession,
                        ),
                        getUserAuth(),
                ),
                onSuccess  = onSuccess,
                onError    = onError
        )
    }
}
