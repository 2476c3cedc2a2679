/*
 * Describes a space that can be ordered, joined or left, holds course, chat, page, hashtab and
 * event features, and tracks pending invite flags and collection membership. The companion acts as
 * the repository: it reads from the shared Spaces cache and fetches over the network through
 * OwnableSpace when needed. getOrFetch uses a cached FlexSpace if there is one, running
 * onAfterFetch first when course content is missing, and otherwise calls refresh. EMPTY is the
 * fallback returned whenever no FlexSpace is found, so lookups never yield null.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.OnAfterFetchHandler
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.Flowable
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.Serializable

interface FlexSpace : OwnableSpace,
                      Serializable,
                      OnAfterFetchHandler,
                      Flowable<FlexSpace> {

    /*=========================================*
     * Properties
     *=========================================*/

    /**
     *  @return position  The position of the space within an ordered set of spaces
     */
    val position : Int

    var receiveNotifications : Boolean

    fun toSearchResultData(): SearchResultData

    fun toFlexSpaceTiny(): FlexSpaceTinyData

    fun updateCollection(collectionId: Long)

    /**
     * @return hasCourse - Determine if this space has an attached course.
     */
    val hasCourse: Boolean

    /**
     * @return hasFetchedCourseContent - Determine if the course content for this Space has already been fetched
     */
    val hasFetchedCourseContent: Boolean

    /**
     * @return canNavigateToSpace - Determine if the user can navigate to the space
     */
    val canNavigateToSpace: Boolean

    val collectionId: Long

    /**
     * @return courseFeature, if available
     */
    val courseFeature: Course<*>

    /**
     * @return chatFeature, if available
     */
    val chatFeature: Chat<*>

    /**
     * @return spacePageFeature, if available
     */
    val spacePageFeature: SpacePage<*>

    /**
     * @return hashtabFeature, if available
     */
    val hashtabFeature: Hashtab<*>

    /**
     * @return eventPageFeature, if available
     */
    val eventPageFeature: EventPage<*>


    fun join(subscriptionHandler: SubscriptionHandler?, onJoinSuccess: MNAction, onError: MNConsumer<CommandError>)
    fun leave(subscriptionHandler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    /**
     * The pending invite request flag and the pending invite flag are separate getter and setter
     * pairs, so setting one leaves the other unchanged.
     */
    fun hasPendingInviteRequest(): Boolean
    fun setHasPendingInviteRequest(pending: Boolean)

    fun hasPendingInvite(): Boolean
    fun setHasPendingInvite(pending: Boolean)

    /**
     * All three parts must hold: AppUtil.hasChimeAvailable() is true, this space has no online
     * live, and one of the role rules allows it. For example, a host whose inherited check is
     * false still gets true if SPACE_HOST_LIVE_STREAM_CREATION is enabled, Chime is available and
     * no live is running here.
     */
    override val canCurrentUserGoLive: Boolean
        get() = AppUtil.hasChimeAvailable()
            && !Network.current().onlineLiveSpaces.hasOnlineLive(this)
            && (super.canCurrentUserGoLive
                || (isHost
                && Network.current().isFeatureFlagEnabled(FeatureFlag.SPACE_HOST_LIVE_STREAM_CREATION))
                || (isModerator
                && Network.current().isFeatureFlagEnabled(FeatureFlag.SPACE_MODERATOR_LIVE_STREAM_CREATION)))

    companion object : SpaceRepository<FlexSpace> {

        // The safe cast turns both a missing id and a cached space of another kind into EMPTY, so
        // callers get a non-null result and check isValid.
        @JvmStatic
        override fun get(spaceId: Long): FlexSpace {
            return Spaces.get(spaceId) as? FlexSpace ?: FlexSpace.EMPTY
        }

        @JvmStatic
        override fun refresh(handler : SubscriptionHandler?,
                             spaceId: Long,
                             inviteToken: String?,
                             referralToken: String?,
                             onSuccess : MNConsumer<FlexSpace>,
                             onError : MNConsumer<CommandError>) {
            val space = get(spaceId)

            // A valid cached space refreshes itself and reports that same instance; the invite and
            // referral tokens are used only on the fetch path below.
            if (space.isValid) {
                return space.refresh(handler, MNAction { onSuccess.accept(space) }, onError)
            } else {
                OwnableSpace.refresh(
                    handler,
                    spaceId,
                    inviteToken,
                    referralToken,
                    onError = onError,
                    onSuccess = MNConsumer { ownableSpace ->
                        // Only a flex space can be handed to the caller
                        if (ownableSpace is FlexSpace) {
                            onSuccess.accept(ownableSpace)
                        } else {
                            // Routing a non-flex result to onError means onSuccess only ever
                            // receives a FlexSpace.
                            onError.accept(CommandError.genericError())
                        }
                    }
                )
            }
        }

        @JvmStatic
        override fun getOrFetch(handler : SubscriptionHandler?,
                                spaceId: Long,
                                inviteToken: String?,
                                referralToken: String?,
                                onSuccess : MNConsumer<FlexSpace>,
                                onError : MNConsumer<CommandError>) {
            (Spaces.get(spaceId) as? FlexSpace)?.apply {
                // When course content is already present, the cached instance is returned with no
                // further work; otherwise onAfterFetch runs first and success reports the same
                // instance.
                when (hasFetchedCourseContent) {
                    true -> onSuccess.accept(this)
                    else -> onAfterFetch(
                        handler,
                        MNAction { onSuccess.accept(this) },
                        onError
                    )
                }
                // Returning here keeps a cached space from also going through refresh.
                return
            }

            // Reached when the id is not cached or maps to a space of another kind. In both cases
            // refresh's get yields EMPTY, so the space is fetched by id.
            refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
        }
    }

    /**
     * Null object: the members listed here are fixed defaults, and every other OwnableSpace member
     * is delegated to OwnableSpace.EMPTY.
     */
    object EMPTY : FlexSpace, OwnableSpace by OwnableSpace.EMPTY {
        /**
         * Position and collection id use -1 because a real space would not have them.
         */
        override val position: Int = -1
        override val collectionId: Long = -1L
        override val hasCourse: Boolean = false
        override val hasFetchedCourseContent: Boolean = false
        /**
         * Setters are no-ops, so the pending flags on EMPTY always stay false.
         */
        override fun setHasPendingInvite(pending: Boolean) = Unit
        override fun setHasPendingInviteRequest(pending: Boolean) = Unit
        override fun hasPendingInvite(): Boolean = false
        override fun hasPendingInviteRequest(): Boolean = false
        override var receiveNotifications: Boolean = false
        override val type: String = ""
        /**
         * Ignoring updates keeps the shared EMPTY instance unchanged.
         */
        override fun updateCollection(collectionId: Long) { }
        override fun toSearchResultData(): SearchResultData = SearchResultData()
        override fun toFlexSpaceTiny(): FlexSpaceTinyData = FlexSpaceTinyData()
        override val courseFeature: Course<*> = Course.EMPTY
        override val chatFeature: Chat<*> = Chat.EMPTY
        override val canNavigateToSpace: Boolean = false
        override val spacePageFeature: SpacePage<*> = SpacePage.EMPTY
        override val hashtabFeature: Hashtab<*> = Hashtab.EMPTY
        override val eventPageFeature: EventPage<*> = EventPage.EMPTY

        /**
         * Joining EMPTY reports a generic error right away, so the caller's error path runs
         * instead of success.
         */
        override fun join(subscriptionHandler: SubscriptionHandler?, onJoinSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())

        override fun leave(subscriptionHandler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())

        /**
         * Failing here means getOrFetch never reports EMPTY as a successfully fetched space
         * through this path.
         */
        override fun onAfterFetch(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())

        /**
         * The mutable flow is not kept anywhere else, so this StateFlow always holds EMPTY itself
         * and never emits a new value.
         */
        override val flow: StateFlow<FlexSpace> = MutableStateFlow(this).asStateFlow()
    }

}
