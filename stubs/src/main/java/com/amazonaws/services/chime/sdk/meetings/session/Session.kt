// Stand-in for the AWS Chime SDK meeting session (software.aws.chimesdk:amazon-chime-sdk, not served here):
// the meeting/attendee responses the server sends, the configuration built from them, and
// DefaultMeetingSession, whose audioVideo is the media-less session in audiovideo/AudioVideo.kt.
package com.amazonaws.services.chime.sdk.meetings.session

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

data class MediaPlacement(
    val audioFallbackUrl: String,
    val audioHostUrl: String,
    val signalingUrl: String,
    val turnControlUrl: String,
    val eventIngestionUrl: String? = null
)

data class Meeting(
    val externalMeetingId: String?,
    val mediaPlacement: MediaPlacement,
    val mediaRegion: String,
    val meetingId: String
)

data class CreateMeetingResponse(val meeting: Meeting)

data class Attendee(val attendeeId: String, val externalUserId: String, val joinToken: String)

data class CreateAttendeeResponse(val attendee: Attendee)

data class MeetingSessionCredentials(val attendeeId: String, val externalUserId: String, val joinToken: String)

class MeetingSessionConfiguration(
    createMeetingResponse: CreateMeetingResponse,
    createAttendeeResponse: CreateAttendeeResponse
) {
    val meetingId: String = createMeetingResponse.meeting.meetingId
    val credentials = MeetingSessionCredentials(
        createAttendeeResponse.attendee.attendeeId,
        createAttendeeResponse.attendee.externalUserId,
        createAttendeeResponse.attendee.joinToken
    )
}

enum class MeetingSessionStatusCode { OK, AudioCallEnded, NetworkBecamePoor }

data class MeetingSessionStatus(val statusCode: MeetingSessionStatusCode?)

/**
 * Logger, context and EGL factory are ignored here; the SDK builds its audio, video and signaling
 * clients from them and from the meeting's media placement, which nothing here reads.
 */
class DefaultMeetingSession(
    configuration: MeetingSessionConfiguration,
    logger: Logger,
    context: Context,
    eglCoreFactory: EglCoreFactory
) {
    val audioVideo = AudioVideoFacade(
        AttendeeInfo(configuration.credentials.attendeeId, configuration.credentials.externalUserId)
    )
}
