package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CommunityGalleryData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.LinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import timber.log.Timber

/**
 * This suppresses the WrongConstant lint check for every method in the object.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter
{
    // This fetches one page of products in a bundle. It needs a current or intermediate network,
    // otherwise it reports a restart error.
    @JvmStatic
    fun getBundleProducts(
        handler: SubscriptionHandler?,
        bundleId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<SearchResultData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Without a current or intermediate network the app has to be restarted
        if (!Network.hasCurrent() && !Network.hasIntermediate()) {
            Timber.d(
                "App is missing required Intermediate Fallback Network! Restarting app!\n" +
                    DebugHelper.getShortStackTrace()
            )
            // Returning here means no request is built and onError is the only callback invoked.
            onError.accept(CommandError(12, R.string.error_restart_app))
            return
        }

        // This line is reached only after the check above has confirmed that a current or
        // intermediate network exists. The bundle's network id comes from the intermediate
        // network.
        val networkId = Network.intermediate(true).id
        val obs = service.getBundleProducts(networkId, bundleId, appAuth2, page, perPage)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getBundles(
        handler: SubscriptionHandler?,
        bundleQueryOptions: BundleQueryOptions,
        onSuccess: MNConsumer<ListData<BundleThinData>>,
        onError: MNConsumer<CommandError>
    ) {
        val networkId = bundleQueryOptions.networkId
        // External-only queries use the app-level header. Otherwise the user header for the
        // query's own network is used, with the fallback that AuthUtil provides.
        val authHeader = when {
            bundleQueryOptions.isExternalOnly -> appAuth2
            else -> AuthUtil.getUserAuthWithFallback(networkId)
        }
        val obs = service.getBundles(
            networkId,
            authHeader,
            bundleQueryOptions.spaceIdsValue,
            bundleQueryOptions.excludedBundleIdsValue,
            bundleQueryOptions.spaceTypesValue,
            bundleQueryOptions.sortValue,
            bundleQueryOptions.bundleTypeValue,
            bundleQueryOptions.supportedGateTypesValue
        )
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getBundlesMembers(
        handler: SubscriptionHandler?,
        bundleId: Long,
        page: Int,
        perPage: Int,
        queryOptions: MemberQueryOptions,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // The network id comes from the intermediate network, and the header uses the active auth
        // with fallback.
        val networkId = Network.intermediate(true).id
        val authHeader = AuthUtil.getActiveAuthWithFallback()
        val obs = service.getBundleMembers(
            networkId,
            bundleId,
            authHeader,
            queryOptions.filterQueryValue,
            page,
            perPage
        )
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    /* CHEERS */

    @JvmStatic
    fun getCheers(
        handler: SubscriptionHandler?,
        postId: Long,
        page: Int,
        pageSize: Int,
        onSuccess: MNConsumer<ListData<CheerData>>,
        onError: MNConsumer<CommandError>
    ) {
        // When rejectWithoutUser returns true, onError has been handed over and no request is
        // sent. The same guard precedes every call that uses userAuth2.
        if (rejectWithoutUser(onError)) return

        val obs = service.getCheers(networkId, postId, userAuth2, page, pageSize)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    /* COMMENTS */

    @JvmStatic
    fun getChildrenComments(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long?,
        parentCommentId: Long?,
        maxCommentId: Long?,
        minCommentId: Long?,
        onSuccess: MNConsumer<ListData<CommentData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Replies use their own configured page size, separate from the top-level comment page
        // size in getComments.
        val pageSize = AppConfig.getReplyPageSize()
        val obs = service.getChildrenComments(
            networkId, postId, userAuth2, commentId, parentCommentId, maxCommentId, minCommentId, pageSize
        )
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getComments(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long?,
        maxCommentId: Long?,
        minCommentId: Long?,
        onSuccess: MNConsumer<ListData<CommentData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // The page size comes from AppConfig rather than from the caller, so every comment page
        // requested here has the same length.
        val pageSize = AppConfig.getCommentPageSize()
        val obs = service.getComments(
            networkId, postId, userAuth2, commentId, maxCommentId, minCommentId, pageSize
        )
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    /* COMMUNITIES */

    @JvmStatic
    fun getCommunities(
        handler: SubscriptionHandler?,
        term: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<NetworkData>>,
        onError: MNConsumer<CommandError>
    ) {
        // This needs no network or user. Only the app header is sent, so it works before a
        // community is chosen.
        val obs = service.getCommunities(appAuth2, term, page, perPage)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getCommunityGallery(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<CommunityGalleryData>,
        onError: MNConsumer<CommandError>
    ) {
        // Like getCommunities, this runs without any network or user guard.
        val obs = service.getCommunityGallery(appAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    /* CONFIGURATION */

    @JvmStatic
    fun getConfiguration(
        handler: SubscriptionHandler?,
        authorization: String,
        onSuccess: MNConsumer<AppConfigData>,
        onError: MNConsumer<CommandError>
    ) {
        // The caller supplies the authorization, so this request does not depend on any stored
        // user or network header.
        val obs = service.getConfiguration(authorization)
        // This is the only call here that passes an explicit error policy. Every other request
        // uses sendRequest's default.
        val errorPolicy = ServerErrorPolicy.BUBBLE_ALL
        sendRequest(this, handler, obs, onSuccess, onError, errorPolicy)
    }

    /* CONVERSATIONS */

    @JvmStatic
    fun getConversation(
        handler: SubscriptionHandler?,
        conversationId: Long,
        onSuccess: MNConsumer<ConversationData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        val obs = service.getConversation(networkId, conversationId, userAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getConversations(
        handler: SubscriptionHandler?,
        page: Int,
        pageSize: Int,
        term: String,
        onSuccess: MNConsumer<ListData<ConversationData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // This reads the user auth from AuthUtil directly rather than userAuth2, even though
        // rejectWithoutUser has already passed.
        val auth = AuthUtil.getUserAuth()
        // A blank or whitespace-only term is sent as null rather than as an empty or padded
        // string.
        val query = if (term.isBlank()) null else term
        val obs = service.getConversations(
            networkId, auth, page, pageSize, query, null
        )
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    /* COURSES */

    @JvmStatic
    fun getCourseContent(
        handler: SubscriptionHandler?,
        networkId: Long,
        spaceId: Long,
        onSuccess: MNConsumer<ListData<CourseContentTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        // The network id is taken from the caller rather than the presenter's networkId, so
        // content for another network can be fetched.
        val obs = service.getCourseContent(networkId, spaceId, appAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getCourseProgress(
        handler: SubscriptionHandler?,
        courseId: Long,
        onSuccess: MNConsumer<CourseProgressData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        val obs = service.getCourseProgressMap(networkId, courseId, userAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getCourseProgressAndContent(
        handler: SubscriptionHandler?,
        courseId: Long,
        onSuccess: MNBiConsumer<CourseProgressData, ListData<CourseContentTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        val progress = service.getCourseProgressMap(networkId, courseId, userAuth2)
        // The content request here passes courseId in the space position and uses the user header.
        // getCourseContent below takes a separate networkId and spaceId and uses the app header
        // instead.
        val content = service.getCourseContent(networkId, courseId, userAuth2)
        // zip pairs the first emission of each request and fires only when both have answered. If
        // either request fails, the combined stream fails and onError runs once, with no partial
        // result.
        val zipped = Observable.zip(
            progress, content
        ) { progressData: CourseProgressData, contentData: ListData<CourseContentTinyData> ->
            Pair(progressData, contentData)
        }
        // This adapts the paired result back into the two-argument callback, so sendRequest can
        // stay single-typed.
        val pairConsumer = MNConsumer<Pair<CourseProgressData, ListData<CourseContentTinyData>>> { pair ->
            onSuccess.accept(pair.first, pair.second)
        }
        sendRequest(this, handler, zipped, pairConsumer, onError)
    }

    /* CUSTOMER */

    @JvmStatic
    fun getCustomerData(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<CustomerData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        val obs = service.getCustomerData(networkId, userAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    /* DEEP LINKS */

    @JvmStatic
    fun getDeepLink(
        handler: SubscriptionHandler?,
        url: String?,
        onSuccess: MNConsumer<LinkData>,
        onError: MNConsumer<CommandError>
    ) {
        // This guard checks only for a network, not a user, because the request below is sent with
        // the app header.
        if (rejectIfNoNetwork(onError)) return

        val obs = service.getDeepLink(appAuth2, url)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    /* EVENTS */

    @JvmStatic
    fun getEventExportData(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<EventExportData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        val obs = service.getEventExportData(networkId, postId, userAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        val obs = service.getEventInstance(networkId, eventId, instanceIndex, userAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getEventMembersByRSVP(
        handler: SubscriptionHandler?,
        eventId: Long,
        rsvpStatus: RsvpResponse,
        page: Int,
        perPage: Int,
        instanceIndex: String?,
        onSuccess: MNConsumer<List<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // The server receives the enum's value string, not its Kotlin name.
        val rsvpName = rsvpStatus.value
        val obs = service.getEventMembersByRSVP(
            networkId, eventId, rsvpName, page, perPage, instanceIndex, userAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getEventPassData(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventPassData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        val obs = service.getEventPassData(networkId, eventId, instanceIndex, userAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }

    /* FEATURED */

    @JvmStatic
    fun getFeaturedMembers(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // The network is required for networkId, but the app header means no signed-in user is
        // needed.
        if (rejectIfNoNetwork(onError)) return

        val obs = service.getFeaturedMembers(networkId, appAuth2)
        sendRequest(this, handler, obs, onSuccess, onError)
    }
}
