package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.midetec.data.NavigationMenuData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.network.consumers.FeedResultConsumer
import app.network.consumers.ResultMappingConsumer
import app.dispatch.PaymentResultConsumer
import app.dispatch.SwitchCallbackConsumer
import app.dispatch.TaggedResultConsumer
import app.dispatch11.ForwardingConsumer
import app.dispatch3.SwitchConsumer
import timber.log.Timber

@SuppressLint("WrongConstant")
object NetworkPresenter {

    //region Feed

    @JvmStatic
    fun getFeed(
        handler: SubscriptionHandler?,
        query: FeedQuery,
        onSuccess: MNConsumer<List<FeedCard>>,
        onError: MNConsumer<CommandError>
    ) {
        // The first branch only runs rejectWithoutUser, which reports through onError when it
        // returns true; the method then returns without building any request.
        when {
            rejectWithoutUser(onError) ->
                return
            // Each supported query type has its own service call and its own consumer that turns
            // the response into the List<FeedCard> given to onSuccess. A new FeedQuery subtype
            // needs its own branch here, or it falls through to the generic error below.
            query is SpaceFeedQuery ->
                sendRequest(
                    handler,
                    service.getSpaceFeed(
                        userAuth2,
                        networkId,
                        query.spaceId,
                        query.paginatorQueryMap,
                        query.filterTagIds,
                        query.filterQueryValues,
                        query.filterQuerySort,
                        query.includeIntroductionPosts
                    ),
                    TaggedResultConsumer(onSuccess),
                    onError
                )
            query is MemberFeedQuery ->
                sendRequest(
                    handler,
                    service.getMemberFeed(
                        userAuth2,
                        networkId,
                        query.memberId,
                        query.paginatorQueryMap
                    ),
                    ForwardingConsumer(onSuccess),
                    onError
                )
            query is PinnedFeedQuery ->
                sendRequest(
                    handler,
                    service.getPinnedFeed(
                        userAuth2,
                        networkId,
                        query.spaceId,
                        query.pinType,
                        query.paginatorQueryMap
                    ),
                    ResultMappingConsumer(onSuccess),
                    onError
                )
            query is SavedPostQuery ->
                sendRequest(
                    handler,
                    service.getSavedPosts(
                        userAuth2,
                        networkId,
                        query.paginatorQueryMap
                    ),
                    FeedResultConsumer(onSuccess),
                    onError
                )
            else -> {
                // Unsupported query types are logged and reported as a generic CommandError, so
                // the caller always gets either onSuccess or onError.
                Timber.w("Get Feed call used an unsupported feed source type")
                onError.accept(CommandError.genericError())
            }
        }
    }

    //endregion

    //region MideTec

    @JvmStatic
    fun getFlexSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        referralToken: String?,
        inviteToken: String?,
        onSuccess: MNConsumer<FlexSpaceData>,
        onError: MNConsumer<CommandError>
    ) {
        // Like most methods here, this returns at once when rejectWithoutUser reports an error,
        // and no request is sent.
        if (rejectWithoutUser(onError)) {
            return
        }

        // SwitchConsumer receives both onSuccess and onError, so a response can still be routed to
        // onError after the request succeeds at the network level.
        sendRequest(
            handler,
            service.getFlexSpace(networkId, spaceId, userAuth2, referralToken, inviteToken),
            SwitchConsumer(onSuccess, onError),
            onError
        )
    }

    /**
     * Loads one page of the spaces in a collection. supportedInternalPlanGates is passed through
     * unchanged to the service.
     */
    @JvmStatic
    fun getFlexSpaceCollectionSpaces(
        handler: SubscriptionHandler?,
        spaceCollectionId: Long,
        page: Int,
        perPage: Int,
        supportedInternalPlanGates: Array<String>,
        onSuccess: MNConsumer<ListData<SearchResultData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.getFlexSpaceCollectionSpaces(
                userAuth2,
                networkId,
                spaceCollectionId,
                page,
                perPage,
                supportedInternalPlanGates
            ),
            onSuccess,
            onError
        )
    }

    /**
     * Loads the navigation menu for the current network; only networkId and userAuth2 are sent.
     */
    @JvmStatic
    fun getFlexSpaceNavigation(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<NavigationMenuData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.getFlexSpaceNavigation(
                networkId,
                userAuth2
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Members

    @JvmStatic
    fun getFollowedMembers(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // The followed and following lookups below differ only in which service method they call;
        // their arguments and order are the same.
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.getFollowedMembers(
                networkId,
                memberId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getFollowingMembers(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.getFollowingMembers(
                networkId,
                memberId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Bundles

    @JvmStatic
    fun getFree(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.getFree(
                networkId,
                userAuth2
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Gifs

    @JvmStatic
    fun getGifs(
        handler: SubscriptionHandler?,
        nextPage: String,
        perPage: Int,
        term: String,
        onSuccess: MNConsumer<TenorGifData>,
        onError: MNConsumer<CommandError>
    ) {
        // This still requires a signed-in user, even though the auth it sends comes from AuthUtil
        // rather than userAuth2.
        if (rejectWithoutUser(onError)) {
            return
        }

        // Gif lookups authenticate with AuthUtil.getUserAuth() rather than userAuth2, which every
        // other request here uses; keep the two apart when changing how users are authenticated.
        sendRequest(
            handler,
            service.getGifs(
                AuthUtil.getUserAuth(),
                nextPage.ifBlank { null },
                perPage,
                term.ifBlank { null }
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Hashtags

    /**
     * Searches hashtags
     *
     * @param term to fitler hashtags to
     * @param spaceId to search for hashtags in
     * @param targetEntityType to only searching hashtags on that type
     * @param targetField to only search hashtags from that target field
     */
    @JvmStatic
    fun getHashtags(
        handler: SubscriptionHandler?,
        term: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<ListData<HashtagData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // term is turned to null when blank, as in getGifs. The entity type and field are sent as
        // their type and field values, not as the enum constants.
        sendRequest(
            handler,
            service.getHashtags(
                userAuth2,
                networkId,
                spaceId,
                term.ifBlank { null },
                targetEntityType.type,
                targetField.field
            ),
            SwitchCallbackConsumer(onSuccess),
            onError
        )
    }

    /**
     * The pagination map is passed to the service as given; this method adds no paging keys of its
     * own.
     */
    @JvmStatic
    fun getHighlightedHashtags(
        handler: SubscriptionHandler?,
        spaceId: Long,
        paginationQueryMap: Map<String, String>,
        onSuccess: MNConsumer<ListData<HighlightedHashtagData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }
        // The response goes through PaymentResultConsumer before it reaches onSuccess.
        sendRequest(
            handler,
            service.getHighlightedHashtags(
                userAuth2,
                networkId,
                spaceId,
                paginationQueryMap
            ),
            PaymentResultConsumer(onSuccess),
            onError
        )
    }

    //endregion

    //region Instructors

    @JvmStatic
    fun getInstructors(
        handler: SubscriptionHandler?,
        postId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.getInstructors(
                networkId,
                postId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Invites

    @JvmStatic
    fun getInviteToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        inviteToken: String,
        onSuccess: MNConsumer<InviteData>,
        onError: MNConsumer<CommandError>
    ) {
        // No signed-in user is required here: the request uses appAuth2, and networkId is the
        // parameter passed in, not the current one. Do not add rejectWithoutUser, or invite links
        // could not be resolved before login.
        sendRequest(
            handler,
            service.getInviteToken(
                appAuth2,
                networkId,
                inviteToken
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Kaltura

    @JvmStatic
    fun getKalturaUploadGrant(
        handler: SubscriptionHandler?,
        spaceId: Long,
        fileSize: Long?,
        onSuccess: MNConsumer<KalturaGrantData>,
        onError: MNConsumer<CommandError>
    ) {
        // An upload grant is only requested for a signed-in user; without one, onError is called
        // and nothing is sent.
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.requestKalturaUploadGrant(
                buildMap<String, Any> {
                    // Only the keys put here are sent, so the request always carries "space_id"
                    // and carries "file_size" only when a size is known.
                    put("space_id", spaceId)
                    // A null fileSize leaves the key out of the map altogether instead of sending
                    // it with a null value.
                    fileSize?.let { put("file_size", it) }
                },
                userAuth2
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Live Spaces

    @JvmStatic
    fun getLiveSpace(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        onSuccess: MNConsumer<LiveSpaceData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.getLiveSpace(
                userAuth2,
                networkId,
                liveSpaceId
            ),
            onSuccess,
            onError
        )
    }

    /**
     * roles defaults to an empty array and term is sent as given, even when blank; unlike the gif
     * and hashtag searches, a blank term is not turned into null here.
     */
    @JvmStatic
    fun getLiveSpaceAttendees(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        page: Int,
        perPage: Int,
        term: String,
        roles: Array<LiveBroadcastRole> = emptyArray(),
        onSuccess: MNConsumer<ListData<LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.getLiveSpaceAttendees(
                userAuth2,
                networkId,
                liveSpaceId,
                page,
                perPage,
                term,
                roles
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getLiveSpaceUsage(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<LiveSpaceUsageData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // Unlike the other calls here, this one passes ServerErrorPolicy.BUBBLE_ALL, so server
        // errors are handed to onError under that policy rather than the default.
        sendRequest(
            handler,
            service.getLiveSpaceUsage(
                userAuth2,
                networkId
            ),
            onSuccess,
            onError,
            policy = ServerErrorPolicy.BUBBLE_ALL
        )
    }

    @JvmStatic
    fun getLiveSpaces(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<LiveSpaceData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Lists the live spaces of the current network; it is sent with the default error policy,
        // unlike getLiveSpaceUsage.
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            service.getLiveSpaces(
                userAuth2,
                networkId
            ),
            onSuccess,
            onError
        )
    }

    //endregion
}
