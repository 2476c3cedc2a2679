// Stand-in for the AWS Chime SDK audio settings (software.aws.chimesdk:amazon-chime-sdk, not served here).
package com.amazonaws.services.chime.sdk.meetings.audiovideo.audio

enum class AudioMode { NoMic, Stereo48K }

enum class AudioStreamType { Music }
