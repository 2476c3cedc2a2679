// Stand-in for the AWS Chime SDK realtime callbacks (software.aws.chimesdk:amazon-chime-sdk, not served here).
package com.amazonaws.services.chime.sdk.meetings.realtime

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.amazonaws.services.chime.sdk.meetings.audiovideo.SignalUpdate
import com.amazonaws.services.chime.sdk.meetings.audiovideo.VolumeUpdate

interface RealtimeObserver {
    /**
     * The stub facade never calls this or onSignalStrengthChanged, whereas the SDK reports them as
     * levels change.
     */
    fun onVolumeChanged(volumeUpdates: Array<VolumeUpdate>)
    fun onSignalStrengthChanged(signalUpdates: Array<SignalUpdate>)
    fun onAttendeesJoined(attendeeInfo: Array<AttendeeInfo>)
    fun onAttendeesLeft(attendeeInfo: Array<AttendeeInfo>)
    fun onAttendeesDropped(attendeeInfo: Array<AttendeeInfo>)
    fun onAttendeesMuted(attendeeInfo: Array<AttendeeInfo>)
    fun onAttendeesUnmuted(attendeeInfo: Array<AttendeeInfo>)
}
