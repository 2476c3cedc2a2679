/*
 * Wraps a fetched LiveSpaceData record as an observable live space. Nearly every property reads
 * straight through to the current record, so swapping the record in refresh changes them all at
 * once. Commands for joining, leaving, ending, listing attendees, inviting and demoting go to
 * NetworkPresenter and report back through the given callbacks. Attendee roles in
 * participantPresence change only after the server confirms an invite or demotion, or when a
 * realtime update arrives through updateFromRealtime. That method first copies the counts, then
 * updates presence by event name and posts an event on the application event bus.
 */
package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.api.LiveSpacePipModeUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.realtime.LiveAttendeeGeneralActivityEvent
import com.syrino.android.features.live.realtime.LiveAttendeePromotionActivityEvent
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.math.RoundingMode

/**
 * spaceData is a var so that refresh and applyFetchedSpace can replace it; no other member assigns
 * it.
 */
class LiveSpaceImpl constructor(private var spaceData: LiveSpaceData) : BaseObservable(), LiveSpace
{
    override val type: String = "Live Space"

    // Keyed on this space, it holds each attendee's role as changed by invites, demotions and
    // realtime updates below.
    override val participantPresence: LiveSpacePresence = LiveSpacePresence.createForSpace(this)
    override val generalAttendeeEvent: RealtimeEvent = LiveAttendeeGeneralActivityEvent(this)
    override val promotionAttendeeEvent: RealtimeEvent = LiveAttendeePromotionActivityEvent(this)

    override val id: Long get() = spaceData.id
    override val aspectRatio: Float get() = spaceData.aspectRatio
    override val channelName: String get() = spaceData.channelName
    override val createdAt: String get() = spaceData.createdAt
    override val creatorId: Long get() = spaceData.creatorId
    override val description: String get() = spaceData.description
    override val hostCount: Int get() = spaceData.hostCount
    override val lastActivityAt: String get() = spaceData.lastActivityAt
    override val location: String get() = spaceData.location
    override val name: String get() = spaceData.name
    // Tag.create is called again on every read rather than its result being kept.
    override val parentTag: Tag get() = Tag.create(spaceData.parentTag)
    // A fixed string resource that does not depend on spaceData.
    override val siloName: MNString get() = MNString.fromStringRes(R.string.live_space)
    override val theme: ThemeData get() = spaceData.theme
    override val updatedAt: String get() = spaceData.updatedAt
    override val url: String get() = spaceData.url
    override val viewers: List<PersonThinData> get() = spaceData.viewers
    override val isValid: Boolean get() = spaceData.isNotEmpty

    // The setter notifies even when the value is unchanged, and updateFromRealtime always assigns
    // it, so every realtime update raises a notification.
    override var memberCount: Int
        get() = spaceData.memberCount
        set(value) {
            spaceData.memberCount = value
            // 0 notifies observers that all bound properties changed
            notifyPropertyChanged(0)
        }

    // Unlike memberCount, setting this raises no change notification of its own.
    override var remainingInvitesCount: Int
        get() = spaceData.remainingInvitesCount
        set(value) {
            spaceData.remainingInvitesCount = value
        }

    override var isInPipMode: Boolean = false
        set(value) {
            // The early return means the bus event fires only on a real change: setting true twice
            // posts a single LiveSpacePipModeUpdatedEvent, and setting false first posts nothing
            // because the field starts false.
            if (field == value) return

            field = value
            MBApplication.eventBus.send(LiveSpacePipModeUpdatedEvent(this.id, value), MBApplication.scope)
        }

    // minifyNumber is given RoundingMode.FLOOR, so any rounding of the member count goes down, not
    // up.
    override val abbreviatedCount: String get() = StringUtil.minifyNumber(memberCount, RoundingMode.FLOOR)
    override val isPortrait: Boolean get() = AspectRatio.isPortrait(aspectRatio)
    override val isRecording: Boolean get() = spaceData.isRecording
    override val isTransmitting: Boolean get() = spaceData.isTransmitting

    // On failure spaceData is left as it was and only onError runs; the handler is passed through
    // unchanged and may be null.
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // Swap in the freshly fetched data and re-cache this space
        NetworkPresenter.getLiveSpace(handler, id, {
            spaceData = it
            // Stores this same object under its id, so lookups through Spaces see the refreshed
            // data.
            Spaces.cache(this)
            onSuccess.run()
        }, onError)
    }

    override fun joinAsAttendee(handler: SubscriptionHandler, role: LiveBroadcastRole, onSuccess: MNConsumer<ChimeMeetingData>, onError: MNConsumer<CommandError>)
    {
        Timber.d("Joining LiveSpace $id as an attendee...")
        NetworkPresenter.joinLiveAsAttendee(handler, id, role, onSuccess, onError)
    }

    override fun leaveAsAttendee(attendeeId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Leaving LiveSpace $id as an attendee...")
        // No SubscriptionHandler is passed here, unlike joinAsAttendee, so the request is not tied
        // to a caller's handler.
        NetworkPresenter.leaveLiveAsAttendee(null, id, attendeeId, onSuccess, onError)
    }

    override fun end(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Leaving LiveSpace $id as a speaker...")
        // Like leaveAsAttendee, this sends a null handler; the space is ended by id alone.
        NetworkPresenter.endLiveSpace(null, id, onSuccess, onError)
    }

    override fun getMembers(handler: SubscriptionHandler, page: Int, perPage: Int, term: String, onSuccess: MNConsumer<List<LiveAttendeeData>>, onError: MNConsumer<CommandError>)
    {
        Timber.d("Fetching members from LiveSpace $id...")
        // page, perPage and term pass through unchanged and no role filter is applied, unlike
        // getSpeakers.
        NetworkPresenter.getLiveSpaceAttendees(handler, id, page, perPage, term, onSuccess = { onSuccess.accept(it) }, onError = onError)
    }

    override fun getSpeakers(handler: SubscriptionHandler, onSuccess: MNConsumer<List<LiveAttendeeData>>, onError: MNConsumer<CommandError>)
    {
        Timber.d("Fetching speakers from LiveSpace $id...")
        // Asks only for page 1 with SPEAKERS_PER_PAGE entries, no search term and the SPEAKER
        // role, so it requests at most 25 speakers and never pages further.
        NetworkPresenter.getLiveSpaceAttendees(handler, id, 1, SPEAKERS_PER_PAGE, "", arrayOf(LiveBroadcastRole.SPEAKER), { onSuccess.accept(it) }, onError)
    }

    override fun inviteLiveAttendees(handler: SubscriptionHandler?, attendees: List<LiveAttendeeAvatar>, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // An empty list still sends the request; roles are set only after success, so a failed
        // invite leaves local roles as they were.
        val ids = attendees.map { it.id }
        NetworkPresenter.inviteLiveAttendees(handler, id, ids, {
            attendees.forEach { attendee -> participantPresence.replaceWithRole(attendee.id, LiveBroadcastRole.INVITEE) }
            onSuccess.run()
        }, onError)
    }

    override fun demoteLiveAttendee(handler: SubscriptionHandler?, attendee: LiveAttendeeAvatar, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        NetworkPresenter.demoteLiveAttendee(handler, id, attendee.id, {
            // Demotion returns the attendee to VIEWER locally, the same role the attendee_demoted
            // realtime branch sets.
            participantPresence.replaceWithRole(attendee.id, LiveBroadcastRole.VIEWER)
            onSuccess.run()
        }, onError)
    }

    override fun registerRealtimeEvent(realtimeEvent: RealtimeEvent?)
    {
        Timber.d("Registering Receiver for General Live Attendee Events...")
        // A null event is ignored; the listener is tied to the channel name read at call time, and
        // unregistering looks it up by channelName the same way.
        realtimeEvent?.let { RealtimeSession.registerPrivateEventListener(channelName, it) }
    }

    override fun unregisterRealtimeEvent(realtimeEvent: RealtimeEvent?)
    {
        Timber.d("Unregistering General Live Attendee Receiver...")
        realtimeEvent?.let { RealtimeSession.unregisterPrivateEventListener(channelName, it) }
    }

    // Counts are copied before the branch, so any event name, even one not listed, updates both
    // counts. Example: an unknown event with attendeeCount 12 sets memberCount to 12, notifies
    // observers, and does nothing else.
    override fun updateFromRealtime(eventName: String, data: LiveVideoAttendeeUpdateData)
    {
        memberCount = data.attendeeCount
        remainingInvitesCount = data.remainingInvitesCount

        when (eventName)
        {
            "attendee_joined" ->
            {
                val update = LiveAttendeeAvatar.create(data = data)
                participantPresence.add(update)
                MBApplication.eventBus.send(LiveSpaceAttendeeJoinedEvent(data), MBApplication.scope)
            }
            "attendee_left" ->
            {
                val attendeeId = data.attendeeId
                participantPresence.remove(attendeeId)
                MBApplication.eventBus.send(LiveSpaceAttendeeLeftEvent(data), MBApplication.scope)
            }
            "attendee_demoted" ->
            {
                val attendeeId = data.attendeeId
                val attendeeName = data.userFirstName
                participantPresence.replaceWithRole(attendeeId, LiveBroadcastRole.VIEWER)
                MBApplication.eventBus.send(LiveSpaceAttendeeDemotedEvent(attendeeName, attendeeId), MBApplication.scope)
            }
            "attendee_promoted" ->
            {
                val attendeeId = data.attendeeId
                val attendeeName = data.userFirstName
                // Promotion sets INVITEE, the role inviteLiveAttendees also gives, not SPEAKER.
                participantPresence.replaceWithRole(attendeeId, LiveBroadcastRole.INVITEE)
                MBApplication.eventBus.send(LiveSpaceAttendeePromotedEvent(attendeeName, attendeeId), MBApplication.scope)
            }
            "attendee_rejected" ->
            {
                val attendeeId = data.attendeeId
                // Rejection only resets the role to VIEWER; unlike the other branches it posts
                // nothing to the event bus.
                participantPresence.replaceWithRole(attendeeId, LiveBroadcastRole.VIEWER)
            }
        }
    }

    companion object
    {
        // Page size for getSpeakers, which only ever asks for the first page.
        private const val SPEAKERS_PER_PAGE = 25

        /**
         * Success path of refresh: swaps in the freshly fetched data, re-caches the space and runs
         * onSuccess.
         */
        @JvmStatic
        internal fun applyFetchedSpace(space: LiveSpaceImpl, onSuccess: MNAction, data: LiveSpaceData)
        {
            // Same three steps as the success callback in refresh; being in the companion, it can
            // assign the private spaceData of the instance it is given.
            space.spaceData = data
            Spaces.cache(space)
            onSuccess.run()
        }
    }
}
