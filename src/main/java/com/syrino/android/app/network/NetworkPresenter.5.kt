package com.syrino.android.app.network

import android.annotation.SuppressLint
import app.network.consumers.ErrorSwitchConsumer
import app.network.consumers.FlexSpaceMembershipConsumer
import app.dispatch.ConfigConsumer
import app.dispatch.ResultRouter2
import app.dispatch9.BranchingConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.presenters.utils.SubscriptionHandler

@SuppressLint("WrongConstant")
object NetworkPresenter {

    @JvmStatic
    fun getLocationSuggestions(
        handler: SubscriptionHandler?,
        networkId: Long,
        page: Int,
        perPage: Int,
        searchTerm: String,
        onSuccess: MNConsumer<ListData<LocationData?>>,
        onError: MNConsumer<CommandError?>
    ) {
        sendRequest(
            handler, getService().getLocationSuggestions(networkId, AuthUtil.getUserAuth(networkId), page, perPage, searchTerm),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getMaintenanceMessage(
        handler: SubscriptionHandler?,
        url: String,
        onResult: MNConsumer<String?>
    ) {
        // Split the URL into the service base (up to the last slash) and the final path segment
        val lastPathSegmentIndex = url.lastIndexOf("/") + 1
        val baseUrl = url.substring(0, lastPathSegmentIndex)
        // When the URL ends with a slash, the id is an empty string.
        val id = url.substring(lastPathSegmentIndex)
        val cmd = Command<MaintenanceMessageData?>()
        // This request goes through a command service built for baseUrl rather than the shared
        // getService(), because the host comes from the caller's URL.
        val observable = CommandExecutor.getDynamicCommandService(baseUrl, false).getMaintenanceMessage(id)
        // Both paths report through the same onResult: success hands it the message text, and
        // errors go to ErrorSwitchConsumer with onResult, so the caller never gets a CommandError
        // here.
        cmd.send(
            handler,
            observable,
            BranchingConsumer({ result: MaintenanceMessageData -> onResult.accept(result.message) }, 1),
            ErrorSwitchConsumer(0, onResult)
        )
    }

    @JvmStatic
    public fun getMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<MemberData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // Each user-scoped call starts with this guard. When it returns true, onError has already
        // been handled and no request is sent, so the request below never runs without a user.
        if (rejectWithoutUser(onError)) return

        sendRequest(handler, getService().getMember(getNetworkId(), memberId, getUserAuth2()), onSuccess, onError)
    }

    @JvmStatic
    fun getMemberConversation(
        handler: SubscriptionHandler?,
        memberIds: MutableList<Long>,
        onSuccess: MNConsumer<ConversationData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        // The two 1 arguments ask for one page of size one, and memberIds is spread as varargs.
        // toTypedArray<Long?> widens the element type to match a nullable vararg parameter.
        val observable = getService().getConversations(
            getNetworkId(), AuthUtil.getUserAuth(),
            1, 1,
            null, *memberIds.toTypedArray<Long?>()
        )
        // The response is wrapped in ResultRouter2 before it reaches onSuccess, so onSuccess
        // receives a single ConversationData rather than the raw response.
        sendRequest(handler, observable, ResultRouter2(1, onSuccess), onError)
    }

    @JvmStatic
    fun getMemberEventInstances(
        handler: SubscriptionHandler?,
        spaceId: Long, memberId: Long, lastInstanceIndex: String?, perPage: Int,
        onSuccess: MNConsumer<ListData<EventInstanceData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(handler, getService().getMemberEventInstances(getNetworkId(), spaceId, memberId, getUserAuth2(), lastInstanceIndex, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun getMemberMideTec(
        handler: SubscriptionHandler?, memberId: Long,
        onSuccess: MNConsumer<ListData<FlexSpaceMicroWithRoleData>?>, onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        // FlexSpaceMembershipConsumer is given memberId, so the list is handled for that member
        // before onSuccess is called.
        sendRequest(handler, getService().getMemberMideTec(getNetworkId(), memberId, getUserAuth2()), FlexSpaceMembershipConsumer(memberId, onSuccess, 0), onError)
    }

    @JvmStatic
    fun getMemberPersonalLinks(
        handler: SubscriptionHandler?, userId: Long,
        onSuccess: MNConsumer<ListData<EmbeddedLinkData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        val observable = getService().getMemberPersonalLinks(getNetworkId(), userId, getUserAuth2())
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getMembersForMention(
        handler: SubscriptionHandler?,
        page: Int, perPage: Int,
        term: String?,
        onSuccess: MNConsumer<MutableList<MemberMention?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        val observable = getService().getMembersForMention(getNetworkId(), getUserAuth2(), page, perPage, term)
        // ConfigConsumer sits between the response and onSuccess, and onSuccess takes a
        // MutableList of MemberMention rather than a ListData.
        sendRequest(handler, observable, ConfigConsumer(3, onSuccess), onError)
    }

    @JvmStatic
    fun getMembersNearMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        tagId: Long?,
        onSuccess: MNConsumer<ListData<MemberData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(
            handler,
            getService().getSpaceMembersNearYou(
                getNetworkId(), getNetworkId(), getUserAuth2(),
                page, perPage,
                tagId, memberId
            ),
            onSuccess, onError
        )
    }

    @JvmStatic
    fun getMessage(
        handler: SubscriptionHandler?, conversationId: Long, messageId: Long,
        onSuccess: MNConsumer<ChatMessageData?>, onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(handler, getService().getMessage(getNetworkId(), conversationId, messageId, getUserAuth2()), onSuccess, onError)
    }

    @JvmStatic
    fun getMissingMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        minMessageId: Long?,
        pageSize: Int,
        onSuccess: MNConsumer<ListData<ChatMessageData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        // The reconnected flag is always true here. getNextMessages sends the same request but
        // lets the caller choose the flag.
        val observable = getService().getMessages(getNetworkId(), conversationId, getUserAuth2(), null, minMessageId, true, pageSize)
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getMobileUserAccessToken(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<MobileAccessToken?>, onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(handler, getService().getMobileUserAccessToken(getNetworkId(), getUserAuth2()), onSuccess, onError)
    }

    @JvmStatic
    fun getMorePosts(
        handler: SubscriptionHandler?, postId: Long,
        onSuccess: MNConsumer<MorePostsData?>, onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(handler, getService().getMorePosts(getNetworkId(), postId, getUserAuth2()), onSuccess, onError)
    }

    @JvmStatic
    fun getNearbyMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(handler, getService().getNearbyMembers(getNetworkId(), memberId, getUserAuth2(), page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        useUserAuth: Boolean,
        onSuccess: MNConsumer<NetworkData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // When useUserAuth is set, the user auth for networkId is used, with a fallback. Otherwise
        // the app-level auth is used, so this call does not go through rejectWithoutUser and can
        // run with no signed-in user.
        val authId = if (useUserAuth) AuthUtil.getUserAuthWithFallback(networkId) else getAppAuth2()
        sendRequest(handler, getService().getNetworkDetail(networkId, authId), onSuccess, onError)
    }

    @JvmStatic
    fun getNextEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventInstanceData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(handler, getService().getNextEventInstance(getNetworkId(), eventId, instanceIndex, getUserAuth2()), onSuccess, onError)
    }

    @JvmStatic
    fun getNextMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        minMessageId: Long?,
        reconnected: Boolean,
        pageSize: Int,
        onSuccess: MNConsumer<ListData<ChatMessageData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        val cmd = getService().getMessages(getNetworkId(), conversationId, getUserAuth2(), null, minMessageId, reconnected, pageSize)
        sendRequest(handler, cmd, onSuccess, onError)
    }

    @JvmStatic
    fun getNotificationMembers(
        handler: SubscriptionHandler?,
        notificationId: Long,
        onSuccess: MNConsumer<ListData<MemberData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(
            handler,
            getService().getNotificationMembers(getUserAuth2(), getNetworkId(), notificationId),
            onSuccess, onError
        )
    }

    @JvmStatic
    public fun getNotifications(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<NotificationData?>?>,
        onError: MNConsumer<CommandError?>,
        page: String, perPage: String
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(
            handler,
            getService().getNotifications(getUserAuth2(), getNetworkId(), page, perPage),
            onSuccess, onError
        )
    }

    @JvmStatic
    fun getNotifyAllCount(
        handler: SubscriptionHandler?,
        networkId: Long,
        spaceId: Long,
        onSuccess: MNConsumer<NotifyAllData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        // The networkId parameter is sent as given instead of getNetworkId(), so the caller
        // chooses the network.
        sendRequest(handler, getService().getNotifyAllCount(networkId, spaceId, getUserAuth2()), onSuccess, onError)
    }

    @JvmStatic
    fun getOnboarding(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<OnboardingData?>, onError: MNConsumer<CommandError?>
    ) {
        // This call uses app auth and skips the user check, so it can be made before anyone signs
        // in.
        sendRequest(handler, getService().getOnboarding(getAppAuth2()), onSuccess, onError)
    }

    @JvmStatic
    fun getPastSubscriptions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData?>?>, onError: MNConsumer<CommandError?>
    ) {
        if (rejectWithoutUser(onError)) return

        sendRequest(handler, getService().getPastSubscriptions(getUserAuth2(), getNetworkId()), onSuccess, onError)
    }

}
