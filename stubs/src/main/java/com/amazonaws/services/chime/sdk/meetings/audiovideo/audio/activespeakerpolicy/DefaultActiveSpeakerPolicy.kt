// Stand-in for the AWS Chime SDK active-speaker policy (software.aws.chimesdk:amazon-chime-sdk, not served
// here): holds the weight given to the speaker's volume; with no audio here no attendee ever speaks.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerpolicy

class DefaultActiveSpeakerPolicy(val speakerWeight: Double)
