package com.syrino.android.features.live.models

import androidx.databinding.BaseObservable
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.features.live.constants.LiveBroadcastEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Holds the state of one live broadcast for the current user: role, target spaces, camera choice
 * and speaker tiles. Property changes are announced with LiveBroadcastEvent ordinals as the
 * property ids.
 */
class LiveBroadcast(
    var role: LiveBroadcastRole = LiveBroadcastRole.EMPTY
): BaseObservable(), Serializable {
    companion object {
        /**
         * Success path of the first join's speaker fetch: loads the speakers into speakerTiles, then
         * hands the meeting data to onSuccess.
         */
        @JvmStatic
        internal fun addSpeakerTiles(broadcast: LiveBroadcast, onSuccess: MNConsumer<Any?>, meetingData: ChimeMeetingData, speakers: List<*>) {
            broadcast.speakerTiles.addAll(speakers.map { LiveSpeakerTile.create(it as LiveAttendeeData) })
            onSuccess.accept(meetingData)
        }

        /**
         * Looks up both spaces by id and sets the default title and camera before the instance is
         * returned.
         */
        fun create(liveSpaceId: Long, parentSpaceId: Long, role: LiveBroadcastRole): LiveBroadcast {
            return LiveBroadcast(role).apply {
                liveSpace = LiveSpace.get(liveSpaceId)
                parentSpace = OwnableSpace.get(parentSpaceId)
                initializeBroadcastData()
            }
        }

        /**
         * Its live space stays LiveSpace.EMPTY, so isCreator() returns true until a space is set.
         */
        fun empty(): LiveBroadcast = LiveBroadcast(LiveBroadcastRole.EMPTY)
    }

    var chimeMeetingData: ChimeMeetingData? = null

    var isCameraMirrored = false
        set(value) {
            // Skipping equal values keeps MIRROR_CHANGED from firing when nothing changed.
            if (field == value) return
            field = value
            notifyPropertyChanged(LiveBroadcastEvent.MIRROR_CHANGED.ordinal)
        }

    var selectedCamera: MediaDevice? = null
        set(value) {
            field = value
            // A front camera is mirrored and any other camera, or null, is not; this runs on every
            // assignment and overrides an earlier toggleMirror.
            isCameraMirrored = value?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
            notifyPropertyChanged(LiveBroadcastEvent.CAMERA_CHANGED.ordinal)
        }

    var parentSpace: OwnableSpace = Network.current()

    var liveSpace: LiveSpace = LiveSpace.EMPTY

    var title: MNString = MNString.EMPTY

    var availableCameras: List<MediaDevice> = emptyList()

    var shouldRecord: Boolean = true

    var shouldNotifyMembers: Boolean = true

    val speakerTiles = mutableListOf<LiveSpeakerTile>()

    val attendeeId: Long
        get() = chimeMeetingData?.attendeeId ?: -1L

    /** Indicates whether [speakerTiles] includes a tile for content sharing */
    val hasContentTile
        get() = speakerTiles.any { it.isContent }

    /** Indicates whether [speakerTiles] includes a tile for local video */
    val hasLocalTile
        get() = speakerTiles.any { it.isLocalTile }

    /** Whether or not the current user can invite additional attendees */
    val hasRemainingInvites
        get() = liveSpace.remainingInvitesCount > 0

    /** Whether or not the live space has members beyond the invited speakers */
    val hasViewers
        get() = liveSpace.memberCount - (9 - liveSpace.remainingInvitesCount) > 0

    /**
     * Unlike initializeBroadcastData, this also resets the live space to LiveSpace.EMPTY; speaker
     * tiles and meeting data are left as they are.
     */
    fun clearBroadcastData() {
        liveSpace = LiveSpace.EMPTY
        title = MNString.fromStringRes(R.string.default_broadcast_name_template)
        initializeCamera()
    }

    private fun initializeBroadcastData() {
        title = MNString.fromStringRes(R.string.default_broadcast_name_template)
        initializeCamera()
    }

    /**
     * Demotes the current user from their current role in the LiveSpace.
     * @see demoteAttendee
     */
    fun declineInvite(
        handler: SubscriptionHandler,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    ) {
        // The attendee is built from the current user, the meeting's attendeeId (-1 before any
        // join) and the current role.
        demoteAttendee(
            handler = handler,
            attendee = LiveAttendeeAvatar().apply {
                person = User.current().toPersonThin()
                id = attendeeId
                role = this@LiveBroadcast.role
            },
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    fun demoteAttendee(
        handler: SubscriptionHandler,
        attendee: LiveAttendeeAvatar,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { },
    ) {
        liveSpace.demoteLiveAttendee(handler, attendee, onSuccess, onError)
    }

    fun initializeCamera() {
        availableCameras = AppUtil.getCameraDevices()
        // Falls back to any camera when no front camera exists; with no cameras selectedCamera
        // becomes null.
        selectedCamera = availableCameras.frontOrAny()
        // The selectedCamera setter already sets the mirror the same way, so this line changes
        // nothing and sends no extra event.
        isCameraMirrored = selectedCamera?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
    }

    /**
     * Indicates whether the current user is the creator of the broadcast. This is assumed while
     * no live space is set.
     */
    fun isCreator() =
        liveSpace is LiveSpace.EMPTY || liveSpace.creatorId == User.current().id && isSpeaker()

    /**
     * Indicates whether the broadcast has only a single video feed.
     */
    fun isSingleSpeaker() = speakerTiles.size == 1

    /** Indicates whether the current user's role in live broadcast is a speaker */
    fun isSpeaker() = role == LiveBroadcastRole.SPEAKER

    /** Indicates whether the current user's role in live broadcast is a viewer */
    fun isViewer() = role == LiveBroadcastRole.VIEWER

    fun joinAsAttendee(
        handler: SubscriptionHandler,
        role: LiveBroadcastRole = LiveBroadcastRole.EMPTY,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    ) {
        // The passed role goes to the server; this method does not change this.role, which
        // joinAsSpeaker and joinAsViewer set first.
        liveSpace.joinAsAttendee(handler, role, { meetingData ->
            chimeMeetingData = meetingData
            title = MNString.fromString(liveSpace.name)

            // An empty tile list marks the first join, so a rejoin does not load the same speakers
            // twice.
            val isFirstTimeJoining = speakerTiles.isEmpty()
            if (isFirstTimeJoining) {
                // On the first join, the current speakers are loaded into speakerTiles
                liveSpace.getSpeakers(handler, { speakers ->
                    speakerTiles.addAll(speakers.map { LiveSpeakerTile.create(it) })
                    // On the first join, onSuccess waits for the speaker list; if that request
                    // fails only onError is called, while chimeMeetingData and title are already
                    // set.
                    onSuccess.accept(meetingData)
                }, onError)
            } else {
                onSuccess.accept(meetingData)
            }
        }, onError)
    }

    fun joinAsSpeaker(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    ) {
        // Set before the request, so the role stays SPEAKER even when the join fails.
        role = LiveBroadcastRole.SPEAKER

        joinAsAttendee(handler, role, onSuccess, onError)
    }

    fun joinAsViewer(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    ) {
        // Set before the request, so the role stays VIEWER even when the join fails.
        role = LiveBroadcastRole.VIEWER

        joinAsAttendee(handler, role, onSuccess, onError)
    }

    /**
     * Ends the LiveSpace if the current user is its creator, otherwise leaves it as an attendee.
     * @see [leaveAsViewer]
     */
    fun leaveAsSpeaker(
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    ) {
        // Without a live space isCreator() is true, so this calls end on LiveSpace.EMPTY.
        if (isCreator()) {
            liveSpace.end(onSuccess, onError)
        } else {
            // attendeeId is -1 when no meeting data has been received.
            liveSpace.leaveAsAttendee(attendeeId, onSuccess, onError)
        }
    }

    /**
     * Leaves the LiveSpace as an attendee without ending the broadcast.
     * @see leaveAsSpeaker
     */
    fun leaveAsViewer(
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    ) {
        liveSpace.leaveAsAttendee(attendeeId, onSuccess, onError)
    }

    fun toggleMirror(value: Boolean) {
        isCameraMirrored = value
    }

    fun inviteAttendees(
        handler: SubscriptionHandler,
        attendees: List<LiveAttendeeAvatar>,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    ) {
        liveSpace.inviteLiveAttendees(handler, attendees, onSuccess, onError)
    }
}
