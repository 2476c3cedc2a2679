/*
 * Defines what a live broadcast space exposes: its layout, attendee counts, recording and
 * transmitting state, realtime event hooks, and attendee operations that report back through
 * success and error callbacks. A nested EMPTY object stands in where no live space exists and
 * answers every operation with a generic error. The companion acts as the repository. Lookups read
 * the shared Spaces cache and fall back to EMPTY, while getOrFetch, forceFetch and refresh go to
 * NetworkPresenter on a miss and cache the LiveSpaceImpl built from the returned data.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.extensions.empty
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.data.body.LiveSpaceBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * A live space is a NonOwnableSpace with broadcast state added. Callers receive either a cached
 * implementation or the EMPTY object, so results never need a null check.
 */
interface LiveSpace : NonOwnableSpace {
    val aspectRatio: Float
    val generalAttendeeEvent: RealtimeEvent?
    val parentTag: Tag
    val viewers: List<PersonThinData>
    val participantPresence: LiveSpacePresence

    val hostCount: Int
    /**
     * These three counters and the picture-in-picture flag are mutable, so callers can update them
     * locally without a server round trip.
     */
    var remainingInvitesCount: Int
    var memberCount: Int
    var isInPipMode: Boolean

    val isPortrait: Boolean
    val isRecording: Boolean
    val isTransmitting: Boolean

    val channelName: String
    val url: String
    val promotionAttendeeEvent: RealtimeEvent?
    val abbreviatedCount: String

    /**
     * When no role is passed, LiveBroadcastRole.EMPTY is sent. On success the caller receives the
     * meeting data needed to connect to the session.
     */
    fun joinAsAttendee(
        handler: SubscriptionHandler,
        role: LiveBroadcastRole = LiveBroadcastRole.EMPTY,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    )
    /**
     * The handler is nullable here and in inviteLiveAttendees, so these calls can be made without
     * tying them to a subscription handler.
     */
    fun demoteLiveAttendee(
        handler: SubscriptionHandler?,
        attendee: LiveAttendeeAvatar,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    /**
     * Both callbacks default to no-ops, so a caller can leave without handling the outcome.
     */
    fun leaveAsAttendee(
        attendeeId: Long,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    )
    fun getSpeakers(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<List<LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    )
    /**
     * Results are paged and filtered by term. An empty term is passed through unchanged.
     */
    fun getMembers(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        term: String,
        onSuccess: MNConsumer<List<LiveAttendeeData>> = MNConsumer { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    )
    fun inviteLiveAttendees(
        handler: SubscriptionHandler?,
        attendees: List<LiveAttendeeAvatar> = emptyList(),
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?)
    /**
     * Both registration methods take nullable events, which matches the nullable attendee event
     * properties they are likely fed.
     */
    fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?)
    fun updateFromRealtime(eventName: String, data: LiveVideoAttendeeUpdateData)
    fun end(
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    )

    /**
     * Placeholder live space; every operation reports a generic error.
     */
    object EMPTY : LiveSpace, NonOwnableSpace by NonOwnableSpace.EMPTY {
        // Each of these sentinels is -1 (or -1f for aspectRatio), which no real count or ratio
        // takes, so a caller can tell the placeholder apart by its values.
        override val aspectRatio = -1f
        override val generalAttendeeEvent: RealtimeEvent? = null
        override val parentTag = Tag.empty()
        override val viewers = emptyList<PersonThinData>()
        // The presence object is built for EMPTY itself, so even the placeholder has a non-null
        // presence.
        override val participantPresence = LiveSpacePresence.createForSpace(this as LiveSpace)

        // This is overridden here rather than delegated, so EMPTY keeps its own mutable creatorId
        // of -1.
        override var creatorId: Long = -1L
        override var hostCount = -1
        override var remainingInvitesCount = -1
        override var memberCount = -1
        override var isInPipMode = false

        override val isPortrait = false
        override val isRecording = false
        override val isTransmitting = false

        override val url = String.empty()
        override val promotionAttendeeEvent: RealtimeEvent? = null
        override val channelName = String.empty()
        override val abbreviatedCount = String.empty()

        // Realtime registration and updates are silent no-ops on the placeholder.
        override fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?) = Unit
        override fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?) = Unit
        override fun updateFromRealtime(eventName: String, data: LiveVideoAttendeeUpdateData) = Unit

        // Every remote operation below calls onError synchronously with a generic error and never
        // calls onSuccess. As a result, a caller holding EMPTY gets an immediate failure instead
        // of a pending request.
        override fun demoteLiveAttendee(
            handler: SubscriptionHandler?,
            attendee: LiveAttendeeAvatar,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) = onError.accept(CommandError.genericError())

        override fun leaveAsAttendee(attendeeId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())

        override fun joinAsAttendee(
            handler: SubscriptionHandler,
            role: LiveBroadcastRole,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>
        ) = onError.accept(CommandError.genericError())

        override fun getSpeakers(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<List<LiveAttendeeData>>,
            onError: MNConsumer<CommandError>
        ) = onError.accept(CommandError.genericError())

        override fun getMembers(
            handler: SubscriptionHandler,
            page: Int,
            perPage: Int,
            term: String,
            onSuccess: MNConsumer<List<LiveAttendeeData>>,
            onError: MNConsumer<CommandError>
        ) = onError.accept(CommandError.genericError())

        // end also fails on the placeholder, even when the caller relies on its default no-op
        // callbacks.
        override fun end(onSuccess: MNAction, onError: MNConsumer<CommandError>) =
            onError.accept(CommandError.genericError())

        override fun inviteLiveAttendees(
            handler: SubscriptionHandler?,
            attendees: List<LiveAttendeeAvatar>,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) = onError.accept(CommandError.genericError())
    }

    companion object : SpaceRepository<LiveSpace> {
        const val MAX_SPEAKERS = 9

        @JvmStatic
        override fun get(spaceId: Long): LiveSpace {
            // EMPTY is returned both when nothing is cached for the id and when the cached space
            // is not a LiveSpace.
            return (Spaces.get(spaceId) as? LiveSpace) ?: EMPTY
        }

        /**
         * Checks the cache for a live space. If the space is cached, the onSuccess method
         * will be triggered and no network request is made. Otherwise the space is fetched.
         *
         * @param handler Subscription handler used for the network operation
         * @param spaceId SpaceId of the Live Space.
         */
        @JvmStatic
        override fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<LiveSpace>,
            onError: MNConsumer<CommandError>
        ) {
            (Spaces.get(spaceId) as? LiveSpace)?.let(onSuccess::accept)
                ?: forceFetch(handler, spaceId, onSuccess, onError)
        }

        /**
         * Refreshes the live space without checking the cache first. This method should be used
         * instead of `getOrFetch` when the latest data is needed.
         *
         * @param handler Subscription handler used for the network operation
         * @param liveSpaceId SpaceId of the Live Space.
         */
        @JvmStatic
        fun forceFetch(
            handler: SubscriptionHandler?,
            liveSpaceId: Long,
            onSuccess: MNConsumer<LiveSpace>,
            onError: MNConsumer<CommandError>
        ) {
            // No invite or referral token is forwarded, so the other parameters of refresh keep
            // their declared defaults.
            refresh(handler, liveSpaceId, onSuccess = MNConsumer { onSuccess.accept(it) }, onError = onError)
        }

        @JvmStatic
        fun createAndJoin(
            handler: SubscriptionHandler,
            liveBroadcast: LiveBroadcast,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>
        ) {
            // The live space is created under its parent space; the created space and the
            // broadcaster's meeting data go to the broadcast (it joins as speaker when the payload
            // has none).
            Timber.d("Creating new LiveSpace from Parent Space ${liveBroadcast.parentSpace.id} ...")
            // The same onError receives failures from the create request and is also handed to the
            // created-space consumer. Errors from either stage therefore arrive through one
            // callback.
            @Suppress("UNCHECKED_CAST")
            NetworkPresenter.createLiveSpace(
                handler,
                parentSpaceId = liveBroadcast.parentSpace.id,
                body = LiveSpaceBody.createFromBroadcast(handler.viewContext, liveBroadcast),
                onSuccess = app.actions3.LiveSpaceCreatedConsumer(handler, liveBroadcast, onSuccess as MNConsumer<Any?>, onError as MNConsumer<Any?>),
                onError = onError
            )
        }

        /**
         * A cached LiveSpace is returned as is, whether or not it is valid, and the passed data is
         * then ignored. A new instance is built and cached only when nothing usable is cached.
         * Unlike refresh, this performs no validity check.
         */
        @JvmStatic
        fun getOrCreate(data: LiveSpaceData): LiveSpace =
            Spaces.get(data.id) as? LiveSpace ?: LiveSpaceImpl(data).also { Spaces.cache(it) }

        @JvmStatic
        fun getUsage(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<LiveSpaceUsageData>,
            onError: MNConsumer<CommandError>
        ) {
            // The usage request does not depend on any space id, so it passes straight through to
            // the network layer.
            NetworkPresenter.getLiveSpaceUsage(handler, onSuccess, onError)
        }

        /**
         * Refreshes a valid cached live space, or fetches it from the server when none is cached.
         *
         * @param handler Subscription handler used for the network operation
         * @param spaceId SpaceId of the Live Space.
         */
        @JvmStatic
        override fun refresh(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<LiveSpace>,
            onError: MNConsumer<CommandError>
        ) {
            // On a cache miss, get yields EMPTY. The takeIf keeps a space only when its isValid is
            // true.
            val space = get(spaceId).takeIf { it.isValid }
            // A valid cached space is refreshed in place, and that same instance is handed to
            // onSuccess, so every existing reference to it sees the new state.
            if (space != null) {
                space.refresh(handler, { onSuccess.accept(space) }, onError)
            } else {
                // An invalid cached instance is replaced by a new one built from the fetched data.
                NetworkPresenter.getLiveSpace(handler, spaceId, { data ->
                    onSuccess.accept(
                        get(data.id).takeIf { it.isValid } ?: LiveSpaceImpl(data).also { Spaces.cache(it) }
                    )
                }, onError)
            }
        }
    }
}
