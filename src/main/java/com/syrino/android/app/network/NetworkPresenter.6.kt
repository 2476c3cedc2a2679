package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Stateless entry point for network reads. Each call builds one request from the current network,
 * auth and arguments, then hands it to sendRequest together with the caller's handler and
 * callbacks.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter
{
    @JvmStatic
    fun getPaymentsSummary(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<PaymentsSummaryData>,
        onError: MNConsumer<CommandError>,
    ) {
        // When this returns true, no request is sent and onSuccess is never called for this call.
        if (onError.rejectWithoutUser()) return
        // The PLANS_HISTORY flag is read from the current network on every call, so a flag change
        // applies to the next request without restarting anything.
        sendRequest(
            handler = handler,
            observable = service.getPaymentsSummary(
                userAuth,
                currentNetworkId,
                Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PLANS_HISTORY),
            ),
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    // Returns the same ListData type as getPurchases but from a different service call. Callers
    // should not treat the two lists as interchangeable.
    @JvmStatic
    fun getPendingBundles(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getPendingBundles(userAuth, currentNetworkId),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getPost(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>) {
        // Like getSpaceAllMembers, this has no user guard. It uses the intermediate network and
        // the fallback auth, so it can load a post before a user exists.
        sendRequest(
            handler = handler,
            observable = service.getPost(
                Network.intermediate(true).id,
                postId,
                AuthUtil.getActiveAuthWithFallback(),
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    // instanceIndex may be null and is forwarded unchanged.
    @JvmStatic
    fun getPreviousEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventInstanceData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getPreviousEventInstance(
                currentNetworkId,
                eventId,
                instanceIndex,
                userAuth,
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getPreviousMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        maxMessageId: Long?,
        reconnected: Boolean,
        pageSize: Int,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (onError.rejectWithoutUser()) return
        // The fifth argument is always null here, so only maxMessageId bounds the page. The
        // reconnected flag and pageSize are passed through unchanged.
        sendRequest(
            handler = handler,
            observable = service.getMessages(
                currentNetworkId,
                conversationId,
                userAuth,
                maxMessageId,
                null,
                reconnected,
                pageSize,
            ),
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    @JvmStatic
    fun getPublicAnswerers(
        handler: SubscriptionHandler?,
        postId: Long,
        choiceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<List<MemberData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (onError.rejectWithoutUser()) return

        // Only it.data reaches the caller. Any paging fields on the ListData are dropped, so
        // callers must track page and perPage themselves.
        sendRequest(
            handler = handler,
            observable = service.getPublicAnswerers(
                userAuth, currentNetworkId, postId, choiceId, page, perPage
            ),
            // Unwraps the paged response into a plain list of members
            onSuccess = MNConsumer<ListData<MemberData>> { onSuccess.accept(it.data) },
            onError = onError
        )
    }

    // Single-item read. The bundle id goes after the network id and before auth, which differs
    // from the getPendingBundles argument order.
    @JvmStatic
    fun getPurchasedBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<PurchasedBundleData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getPurchasedBundle(currentNetworkId, bundleId, userAuth),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getPurchases(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getPurchases(currentNetworkId, userAuth),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    // The referral link is scoped by both the current network and spaceId. Passing the network id
    // as spaceId is allowed by this signature.
    @JvmStatic
    fun getReferralLink(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<ReferralLinkData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getReferralLink(currentNetworkId, spaceId, userAuth),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    // The defaults are read at call time, not once. Omitting userId uses whoever User.current()
    // returns at that moment. The network id is always sent as the first argument, so a defaulted
    // spaceId ends up sending the same id twice.
    @JvmStatic
    fun getReferredMembers(
        handler: SubscriptionHandler?,
        userId: Long = User.current().id,
        spaceId: Long = currentNetworkId,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // This guard runs after the defaults are evaluated, so User.current() is read for the
        // default userId even when the request is then rejected.
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getReferredMembers(
                currentNetworkId,
                spaceId,
                userId,
                userAuth,
                page,
                perPage
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSegment(
        handler: SubscriptionHandler?,
        segmentId: Long,
        onSuccess: MNConsumer<SegmentData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getSegment(currentNetworkId, segmentId, userAuth),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    // term is passed as given, including an empty string, unlike getSpaceAllMembers, which turns
    // an empty term into null.
    @JvmStatic
    fun getSegments(
        handler: SubscriptionHandler?,
        page: Int, perPage: Int, term: String,
        onSuccess: MNConsumer<ListData<SegmentData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getSegments(
                currentNetworkId,
                userAuth,
                page,
                perPage,
                term
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    // Needs both postId and commentId. The comment is looked up within the post in the current
    // network.
    @JvmStatic
    fun getSingleComment(
        handler: SubscriptionHandler?,
        postId: Long, commentId: Long,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getSingleComment(currentNetworkId, postId, commentId, userAuth),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String?,
        referralToken: String?,
        onSuccess: MNConsumer<Space>,
        onError: MNConsumer<CommandError>,
    ) {
        if (onError.rejectWithoutUser()) return

        // The service takes referralToken before inviteToken, which is the reverse of this
        // method's parameter order. Keep the positions as they are when editing either list.
        sendRequest(
            handler = handler,
            observable = service.getSpace(
                currentNetworkId,
                spaceId,
                userAuth,
                referralToken,
                inviteToken,
            ),
            // Converts the raw search result into a space model
            onSuccess = MNConsumer<SearchResultData> { onSuccess.accept(Space.create(it)) },
            onError = onError
        )
    }

    // An empty or null term is sent as null, so the service sees the two cases the same way.
    // queryOptions contributes only its filterQueryValue, and a null queryOptions sends null.
    @JvmStatic
    fun getSpaceAllMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        tagId: Long?,
        queryOptions: MemberQueryOptions?,
        term: String?,
        excludeUserIds: List<Long>?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // This path has no rejectWithoutUser guard. It targets Network.intermediate(true) and the
        // fallback auth, not currentNetworkId and userAuth. Adding the guard here would stop it
        // from working when no user is signed in.
        sendRequest(
            handler = handler,
            observable = service.getSpaceAllMembers(
                Network.intermediate(true).id,
                spaceId,
                AuthUtil.getActiveAuthWithFallback(),
                page,
                perPage,
                tagId,
                queryOptions?.filterQueryValue,
                term.takeUnless { term.isNullOrEmpty() },
                excludeUserIds,
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    // Same paging shape as getSpaceQuestions. Only the service call differs.
    @JvmStatic
    fun getSpaceArticles(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<PostData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getSpaceArticles(
                currentNetworkId,
                spaceId,
                userAuth,
                page,
                perPage
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpaceEventInstances(
        handler: SubscriptionHandler?,
        spaceId: Long,
        listType: String,
        lastInstanceIndex: String?,
        perPage: Int,
        onSuccess: MNConsumer<ListData<EventInstanceData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // Rejection happens before isFetchingPastEvents is computed, so no request or cursor work
        // happens without a user.
        if (onError.rejectWithoutUser()) return

        // Past events take the cursor in the second cursor slot, all others in the first
        val isFetchingPastEvents = "past" == listType
        // With listType "past" and lastInstanceIndex "abc", the call sends null then "abc". Any
        // other list type sends "abc" then null. Matching on listType is exact and case-sensitive,
        // so "Past" takes the non-past path.
        sendRequest(
            handler = handler,
            observable = service.getSpaceEventInstances(
                currentNetworkId,
                spaceId,
                listType,
                userAuth,
                lastInstanceIndex.takeUnless { isFetchingPastEvents },
                lastInstanceIndex.takeIf { isFetchingPastEvents },
                perPage,
                null,
            ),
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    // Filters by professionId within the current network, with no spaceId argument.
    @JvmStatic
    fun getSpaceMembersByProfession(
        handler: SubscriptionHandler?,
        professionId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getSpaceMembersByProfession(
                currentNetworkId,
                professionId,
                userAuth,
                page,
                perPage
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    // tagId is passed as given. The trailing null is fixed.
    @JvmStatic
    fun getSpaceMembersNearYou(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        tagId: Long?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        // The trailing null is a fixed argument that is never taken from the caller.
        sendRequest(
            handler = handler,
            observable = service.getSpaceMembersNearYou(
                currentNetworkId,
                spaceId,
                userAuth,
                page,
                perPage,
                tagId,
                null,
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    // tagId is passed as given here, including negative values, unlike getSpacePresenceMembers.
    @JvmStatic
    fun getSpaceNewMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        tagId: Long?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getSpaceNewMembers(
                currentNetworkId,
                spaceId,
                userAuth,
                page,
                perPage,
                tagId
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpacePresenceMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        tagId: Long?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        // With -1 or -5 the tag is sent as null. With 0 or 7 it is sent unchanged, and null stays
        // null.
        sendRequest(
            handler = handler,
            observable = service.getSpacePresenceMembers(
                currentNetworkId,
                spaceId,
                userAuth,
                // Tag ids of -1 or below are sent as no tag
                tagId.takeIf { it == null || it > -1 }
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpaceQuestions(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<PostData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectWithoutUser()) return
        sendRequest(
            handler = handler,
            observable = service.getSpaceQuestions(
                currentNetworkId,
                spaceId,
                userAuth,
                page,
                perPage
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }
}
