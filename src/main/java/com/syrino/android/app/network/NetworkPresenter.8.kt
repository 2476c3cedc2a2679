package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.json.body.EventMessageBody
import com.syrino.android.data.json.body.RatePasswordBody
import com.syrino.android.data.json.body.ReportMemberBody
import com.syrino.android.data.json.body.RequestHashtagsBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.body.VideoProgressBody
import com.syrino.android.extensions.orNullIfBlank
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch.NetworkInjectionConsumer
import listeners.SwitchConsumer
import app.dispatch6.CallbackDispatcher3
import org.apache.commons.lang3.StringUtils
import app.network.consumers.WalletConnectConsumer
import app.network.consumers.NetworkSuccessConsumer
import app.consumers.RetryActionConsumer
import app.listeners.DispatchingConsumer
import app.network.consumers.ActionRunnerConsumer
import app.network.consumers.CommentPostConsumer
import app.network.consumers.CommentReplyConsumer
import callbacks.AvatarClickListener
import adapters.ForwardingConsumer

@SuppressLint("WrongConstant")
object NetworkPresenter
{
    @JvmStatic
    fun leaveLiveAsAttendee(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        attendeeId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        // Every call that sends userAuth checks first; with no user, rejectWithoutUser reports to
        // onError and the request is never built.
        if (rejectWithoutUser(onError)) return

        // Network.current().id is read at call time, while the other methods use networkId.
        val observable = service.leaveLiveAsAttendee(userAuth, Network.current().id, liveSpaceId, attendeeId)
        sendRequest(this@NetworkPresenter, handler, observable, RetryActionConsumer(2, onSuccess), onError)
    }

    @JvmStatic
    fun markAllNotificationsAsRead(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // An empty Any() is sent as the request body where the endpoint takes no fields.
        val observable = service.markAllNotificationAsRead(userAuth, networkId, Any())
        sendRequest(this@NetworkPresenter, handler, observable, CallbackDispatcher3(onSuccess, 2), onError)
    }

    @JvmStatic
    fun markEventsSeen(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // Sends has_new_events as false, which clears the flag for this space.
        val observable = service.markEventsSeen(networkId, spaceId, mapOf("has_new_events" to false), userAuth)
        sendRequest(this@NetworkPresenter, handler, observable, AvatarClickListener(0, onSuccess), onError)
    }

    @JvmStatic
    fun markMessagesRead(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.markMessagesRead(networkId, conversationId, userAuth, Any())
        sendRequest(this@NetworkPresenter, handler, observable, NetworkSuccessConsumer(0, onSuccess), onError)
    }

    @JvmStatic
    fun messageAllEvent(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        rsvpStatuses: List<RsvpResponse>,
        message: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.messageAllEvent(
            networkId,
            eventId,
            EventMessageBody(
                rsvpStatuses.map { it.value },
                message,
                if (StringUtils.isNotBlank(instanceIndex)) instanceIndex else null,
            ),
            userAuth
        )
        sendRequest(this@NetworkPresenter, handler, observable, NetworkInjectionConsumer(0, onSuccess), onError)
    }

    @JvmStatic
    fun movePost(
        handler: SubscriptionHandler?,
        postId: Long,
        space: TagData,
        keepInteractions: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.patchPost(
            userAuth,
            networkId,
            postId,
            mapOf("tags" to arrayOf(space), "recreate" to !keepInteractions)
        )
        sendRequest(this@NetworkPresenter, handler, observable, ActionRunnerConsumer(0, onSuccess), onError)
    }

    @JvmStatic
    fun post(
        handler: SubscriptionHandler?,
        draftPost: DraftPost<out PostCard>,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.post(networkId, userAuth, buildPostParams(draftPost))
        // Typed results pass onSuccess straight through; MNAction callbacks are wrapped in a
        // consumer because they take no value.
        sendRequest(this@NetworkPresenter, handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun postChildComment(
        handler: SubscriptionHandler?,
        postId: Long,
        replyToId: Long,
        body: CommentBody?,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.postChildComment(networkId, postId, replyToId, userAuth, body)
        // The wrapping consumer carries replyToId, so the success result stays tied to the parent
        // comment being replied to.
        sendRequest(this@NetworkPresenter, handler, observable, CommentReplyConsumer(replyToId, onSuccess), onError)
    }

    @JvmStatic
    fun postComment(
        handler: SubscriptionHandler?,
        postId: Long,
        body: CommentBody?,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.postComment(networkId, postId, userAuth, body)
        // The wrapping consumer carries postId along with the comment that comes back.
        sendRequest(this@NetworkPresenter, handler, observable, CommentPostConsumer(postId, onSuccess), onError)
    }

    @JvmStatic
    fun ratePassword(
        handler: SubscriptionHandler?,
        email: String,
        password: String,
        onSuccess: MNConsumer<PasswordStrengthData>,
        onError: MNConsumer<CommandError>,
    )
    {
        // Needs no signed-in user: the call is made with appAuth2 instead of userAuth and skips
        // the rejectWithoutUser check.
        val observable = service.ratePassword(appAuth2, RatePasswordBody(email, password))
        sendRequest(this@NetworkPresenter, handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun readNotification(handler: SubscriptionHandler?, notificationId: Long, originMethod: String, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // A blank originMethod becomes null before it is sent.
        val observable = service.readNotification(userAuth, networkId, notificationId, originMethod.orNullIfBlank(), Any())
        sendRequest(this@NetworkPresenter, handler, observable, NetworkSuccessConsumer(1, onSuccess), onError)
    }

    @JvmStatic
    fun recordVideoProgress(
        handler: SubscriptionHandler?,
        postId: Long,
        videoId: Int,
        playheadPosition: Int,
        percentageWatched: Int,
        onSuccess: MNConsumer<VideoProgressData>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.recordVideoProgress(
            networkId,
            postId,
            userAuth,
            VideoProgressBody(videoId, percentageWatched, playheadPosition)
        )
        sendRequest(this@NetworkPresenter, handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun refreshPromptSet(handler: SubscriptionHandler?, promptSetId: String?, onSuccess: MNConsumer<ListData<PromptData>>, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // networkId is passed twice, filling two separate parameters of the service call with the
        // same value.
        val observable = service.refreshPromptSet(networkId, networkId, promptSetId, userAuth)
        sendRequest(this@NetworkPresenter, handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun registerNewUser(handler: SubscriptionHandler?, networkId: Long, user: UserBody, onSuccess: MNConsumer<UserData>, onError: MNConsumer<CommandError>)
    {
        val observable = service.createNewUser(networkId, appAuth2, user)
        // BUBBLE_ALL is passed only here, so every server error from registration reaches onError
        // instead of the default handling the other calls get.
        sendRequest(this@NetworkPresenter, handler, observable, onSuccess, onError, ServerErrorPolicy.BUBBLE_ALL)
    }

    @JvmStatic
    fun removeSavedPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.removeSavedPost(networkId, postId, userAuth)
        sendRequest(this@NetworkPresenter, handler, observable, DispatchingConsumer(onSuccess, 1), onError)
    }

    @JvmStatic
    fun replyRsvp(
        handler: SubscriptionHandler?,
        postId: Long,
        instanceIndex: String?,
        response: RsvpResponse,
        onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        // instanceIndex goes into the body as given, so a blank value is sent unchanged, unlike in
        // messageAllEvent.
        val observable = service.replyRsvp(networkId, postId, userAuth,  mapOf("status" to response.value, "instance_index" to instanceIndex))
        sendRequest(this@NetworkPresenter, handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun reportMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        blockMemberType: String,
        contextId: Long?,
        contextType: String?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.reportMember(
            userAuth,
            networkId,
            memberId,
            ReportMemberBody(blockMemberType, contextType, contextId)
        )
        sendRequest(this@NetworkPresenter, handler, observable, SwitchConsumer(onSuccess, 1),onError)
    }

    @JvmStatic
    fun requestHashtags(
        handler: SubscriptionHandler?,
        term: String,
        text: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<ListData<HashtagData>>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.requestHashtags(
            userAuth,
            networkId,
            spaceId,
            term.takeUnless { it.isBlank() },
            targetEntityType.type,
            targetField.field,
            RequestHashtagsBody(text)
        )
        sendRequest(this@NetworkPresenter, handler, observable, ForwardingConsumer(3, onSuccess), onError)
    }

    @JvmStatic
    fun requestInviteForSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<SpaceRequestData>,
        onError: MNConsumer<CommandError>
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = service.requestInviteForSpace(networkId, spaceId, userAuth, Any())
        sendRequest(this@NetworkPresenter, handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun requestNetworkListEmail(handler: SubscriptionHandler?, email: String, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // Like ratePassword, this runs without a signed-in user and authenticates with appAuth2.
        val observable = service.requestNetworkListEmail(appAuth2, mapOf("email" to email))
        sendRequest(this@NetworkPresenter, handler, observable, WalletConnectConsumer(0, onSuccess), onError)
    }
}
