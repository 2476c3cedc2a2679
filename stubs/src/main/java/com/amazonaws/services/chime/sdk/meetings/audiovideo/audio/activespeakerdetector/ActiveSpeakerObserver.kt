// Stand-in for the AWS Chime SDK active-speaker callback (software.aws.chimesdk:amazon-chime-sdk, not served here).
package com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerdetector

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo

interface ActiveSpeakerObserver {
    /** How often onActiveSpeakerScoreChanged is wanted, in ms; null for never. */
    val scoreCallbackIntervalMs: Int? get() = null

    fun onActiveSpeakerDetected(attendeeInfo: Array<AttendeeInfo>)

    fun onActiveSpeakerScoreChanged(scores: Map<AttendeeInfo, Double>)
}
