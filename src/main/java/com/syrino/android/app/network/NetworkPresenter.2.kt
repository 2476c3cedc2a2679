package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.json.body.EventMessageBody
import com.syrino.android.data.json.body.MemberBody
import com.syrino.android.data.json.body.UserInfoBody
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.ai.json.request.AiChatTextBody
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.network.consumers.AnimationActionConsumer
import app.network.consumers.FabActionConsumer
import app.network.consumers.FlexSpaceRevokeConsumer
import app.network.consumers.MemberFollowConsumer
import app.network.consumers.MuteConversationConsumer
import app.network.consumers.ReadConversationConsumer
import app.network.consumers.ResponseActionConsumer
import app.network.consumers.ResultSuccessConsumer
import app.network.consumers.RetryDialogConsumer
import app.network.consumers.SuccessSwitchConsumer
import app.network.consumers.UnlockSwitchConsumer
import app.dispatch.ActionRouter
import app.dispatch.MultiResultConsumer
import java.net.HttpURLConnection
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/**
 * Suppresses the WrongConstant lint for the whole object.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter {

    /**
     * Read again on every access, so each request uses the auth that is current when it is built.
     */
    val userAuth2: String
        get() = AuthUtil.getUserAuth()

    fun getService(): CommandService {
        return CommandExecutor.getCommandService()
    }

    /**
     * Reads Network.current() on every call, so it needs a current network. Guarded methods run
     * rejectIfNoNetwork or rejectWithoutUser before this.
     */
    fun getNetworkId(): Long {
        return Network.current().id
    }

    // Reports an error and returns true when no current network is set
    fun rejectIfNoNetwork(errorConsumer: MNConsumer<CommandError>): Boolean {
        if (!Network.hasCurrent()) {
            // Logs a short stack trace so the caller that reached this without a network can be
            // found.
            Timber.d("App is missing required Network! Restarting app!\n${DebugHelper.getShortStackTrace()}")
            errorConsumer.accept(CommandError(12, R.string.error_restart_app))
            return true
        }
        return false
    }

    @JvmStatic
    fun getBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<BundleData>,
        onError: MNConsumer<CommandError>
    ) {
        // The one-argument Network.intermediate(true) supplies the network id, not the current
        // network, so this overload also works before a current network has been set.
        getBundle(handler, Network.intermediate(true).id, bundleId, onSuccess, onError)
    }

    @JvmStatic
    fun fetchDiscoveryContents(
        handler: SubscriptionHandler?,
        spaceId: Long,
        perGroup: Int,
        filterTypes: List<String>,
        onSuccess: MNConsumer<ListData<DiscoveryGroupData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().fetchDiscoveryContents(getNetworkId(), spaceId, userAuth2, perGroup, filterTypes),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun fetchMemberSimilarities(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().fetchMemberSimilarities(userAuth2, getNetworkId(), memberId),
            MultiResultConsumer(1, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun fetchWelcomeChecklist(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<WelcomeChecklistData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().getWelcomeChecklist(userAuth2, getNetworkId(), getNetworkId(), page, perPage),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun deleteAccount(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // There is no network or user precheck. The caller passes networkId explicitly, and
        // getNetworkId() is never read, so this works without a current network.
        sendRequest(
            handler,
            getService().deleteUser(networkId, userAuth2),
            RetryDialogConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deleteComment(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deleteComment(getNetworkId(), postId, commentId, userAuth2),
            ResponseActionConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deleteCourseProgress(
        handler: SubscriptionHandler?,
        courseId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deleteCourseProgress(getNetworkId(), courseId, userAuth2),
            FabActionConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deleteEvent(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        rsvpStatuses: List<RsvpResponse>,
        message: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // RSVP statuses are sent as their string values, so an empty list sends an empty list and
        // does not skip the request.
        val statuses: List<String> = rsvpStatuses.map { it.value }
        // A blank or null instanceIndex means the whole event is deleted. Any non-blank value
        // deletes only that instance, and the index is sent both in the path and in the message
        // body.
        if (StringUtils.isNotBlank(instanceIndex)) {
            sendRequest(
                handler,
                getService().deleteEventInstance(getNetworkId(), eventId, instanceIndex, EventMessageBody(statuses, message, instanceIndex), userAuth2),
                ReadConversationConsumer(0, onSuccess),
                onError
            )
        } else {
            sendRequest(
                handler,
                getService().deleteEvent(getNetworkId(), eventId, EventMessageBody(statuses, message), userAuth2),
                ResultSuccessConsumer(0, onSuccess),
                onError
            )
        }
    }

    @JvmStatic
    fun deleteFlexSpaceMembership(
        handler: SubscriptionHandler?,
        flexSpaceId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deleteOwnableSpaceMembership(userAuth2, getNetworkId(), flexSpaceId),
            FlexSpaceRevokeConsumer(flexSpaceId, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deleteNetworkMembership(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deleteOwnableSpaceMembership(userAuth2, getNetworkId(), getNetworkId()),
            MuteConversationConsumer(1, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deletePaymentCard(
        handler: SubscriptionHandler?,
        cardId: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Only a current network is required here, not a user check, even though userAuth2 is
        // still sent.
        if (rejectIfNoNetwork(onError)) return
        sendRequest(
            handler,
            getService().deletePaymentCard(getNetworkId(), cardId, cardId, userAuth2),
            AnimationActionConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deletePost(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deletePost(getNetworkId(), postId, userAuth2),
            SuccessSwitchConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun demoteLiveAttendee(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        attendeeId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().demoteLiveAttendee(userAuth2, getNetworkId(), liveSpaceId, attendeeId, mapOf("role" to LiveBroadcastRole.VIEWER)),
            ActionRouter(2, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun dismissPrompt(
        handler: SubscriptionHandler?,
        promptId: String,
        isPermanent: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().dismissPrompt(getNetworkId(), promptId, isPermanent, userAuth2),
            SuccessSwitchConsumer(1, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun endLiveSpace(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().endLiveSpace(userAuth2, getNetworkId(), liveSpaceId),
            UnlockSwitchConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun followUser(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().followUser(getNetworkId(), userAuth2, MemberBody(memberId.toString())),
            MemberFollowConsumer(memberId, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun generateNetworkName(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<NameSuggestionData>,
        onError: MNConsumer<CommandError>
    ) {
        // Uses appAuth2, not user auth, so no user or network check comes first.
        sendRequest(
            handler,
            getService().generateNetworkName(appAuth2),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getAiChatCompletion(
        handler: SubscriptionHandler?,
        body: AiChatTextBody,
        onSuccess: MNConsumer<AiChatTextData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        sendRequest(
            handler,
            getService().aiChatCompletion(AuthUtil.getUserAuthWithFallback(), getNetworkId(), body),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getAnnouncement(
        handler: SubscriptionHandler?,
        announcementId: Long,
        onSuccess: MNConsumer<AnnouncementData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().getAnnouncement(getNetworkId(), announcementId, userAuth2),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getBillingCountries(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<BillingCountryData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Uses app-level auth with no user check, so billing countries can be loaded before
        // sign-in.
        sendRequest(
            handler,
            getService().getBillingCountries(appAuth2),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun createWallet(
        handler: SubscriptionHandler?,
        createWalletBody: CreateWalletBody,
        onSuccess: MNConsumer<Wallet>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().createWallet(getNetworkId(), createWalletBody, userAuth2),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun createTokenAndGetConfiguration(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<AppConfigData>,
        onError: MNConsumer<CommandError>
    ) {
        // Fetches the application token first and only then the configuration, so the
        // configuration request never starts without a token. BUBBLE_ALL and HTTP_UNAUTHORIZED are
        // passed so a server error or a 401 reaches onError instead of being handled by the
        // default policy.
        getService().createApplicationToken(AuthUtil.getInitialAuth(), UserInfoBody())
            .flatMap(TokenConfigFetcher)
            .let {
                sendRequest(
                    handler,
                    it,
                    onSuccess,
                    onError,
                    ServerErrorPolicy.BUBBLE_ALL,
                    HttpURLConnection.HTTP_UNAUTHORIZED
                )
            }
    }
}
