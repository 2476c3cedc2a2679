// Stand-in for the AWS Chime SDK audio/video session (software.aws.chimesdk:amazon-chime-sdk, not served
// here): a meeting with no media. start/stop and mute report to the observers, posted on the main thread as
// the SDK's callbacks arrive later than the call; the local attendee is the only one; no video tiles appear.
package com.amazonaws.services.chime.sdk.meetings.audiovideo

import android.os.Handler
import android.os.Looper
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.AudioMode
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.AudioStreamType
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerdetector.ActiveSpeakerObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerpolicy.DefaultActiveSpeakerPolicy
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.RemoteVideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.device.DeviceChangeObserver
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatusCode
import java.util.concurrent.CopyOnWriteArraySet

data class AttendeeInfo(val attendeeId: String, val externalUserId: String)

data class VolumeUpdate(val attendeeInfo: AttendeeInfo, val volumeLevel: Int)

data class SignalUpdate(val attendeeInfo: AttendeeInfo, val signalStrength: Int)

data class AudioVideoConfiguration(val audioMode: AudioMode, val audioStreamType: AudioStreamType)

interface AudioVideoObserver {
    fun onAudioSessionStartedConnecting(reconnecting: Boolean)
    fun onAudioSessionStarted(reconnecting: Boolean)
    fun onAudioSessionDropped()
    fun onAudioSessionStopped(sessionStatus: MeetingSessionStatus)
    fun onAudioSessionCancelledReconnect()
    fun onConnectionRecovered()
    fun onConnectionBecamePoor()
    fun onVideoSessionStartedConnecting()
    fun onVideoSessionStarted(sessionStatus: MeetingSessionStatus)
    fun onVideoSessionStopped(sessionStatus: MeetingSessionStatus)
    fun onCameraSendAvailabilityUpdated(available: Boolean)
    fun onRemoteVideoSourceAvailable(sources: List<RemoteVideoSource>)
    fun onRemoteVideoSourceUnavailable(sources: List<RemoteVideoSource>)
}

class AudioVideoFacade(private val self: AttendeeInfo) {
    private val main = Handler(Looper.getMainLooper())
    private val audioVideoObservers = CopyOnWriteArraySet<AudioVideoObserver>()
    private val videoTileObservers = CopyOnWriteArraySet<VideoTileObserver>()
    private val realtimeObservers = CopyOnWriteArraySet<RealtimeObserver>()
    private val deviceChangeObservers = CopyOnWriteArraySet<DeviceChangeObserver>()
    private val activeSpeakerObservers = CopyOnWriteArraySet<ActiveSpeakerObserver>()
    private val boundViews = HashMap<Int, VideoRenderView>()
    private var configuration: AudioVideoConfiguration? = null
    private var localVideoSource: CameraCaptureSource? = null
    private var remoteVideo = false
    private var muted = false
    private var activeAudioDevice: MediaDevice? = null

    // Reaches the observers registered when the callback arrives: one removed after the call hears nothing.
    private fun <T> post(observers: Collection<T>, call: (T) -> Unit) {
        main.post { observers.forEach(call) }
    }

    fun start(audioVideoConfiguration: AudioVideoConfiguration) {
        if (configuration != null) return
        configuration = audioVideoConfiguration
        muted = audioVideoConfiguration.audioMode == AudioMode.NoMic
        val ok = MeetingSessionStatus(MeetingSessionStatusCode.OK)
        post(audioVideoObservers) {
            it.onAudioSessionStartedConnecting(false)
            it.onAudioSessionStarted(false)
            it.onVideoSessionStartedConnecting()
            it.onVideoSessionStarted(ok)
        }
        post(realtimeObservers) { it.onAttendeesJoined(arrayOf(self)) }
    }

    fun stop() {
        if (configuration == null) return
        configuration = null
        localVideoSource = null
        remoteVideo = false
        boundViews.clear()
        val ok = MeetingSessionStatus(MeetingSessionStatusCode.OK)
        post(realtimeObservers) { it.onAttendeesLeft(arrayOf(self)) }
        post(audioVideoObservers) {
            it.onAudioSessionStopped(ok)
            it.onVideoSessionStopped(ok)
        }
    }

    /**
     * Only starts the source; unlike the SDK, none of its frames are sent to the meeting and no
     * local tile is reported.
     */
    fun startLocalVideo(source: CameraCaptureSource) {
        localVideoSource = source
        source.start()
    }

    fun stopLocalVideo() {
        localVideoSource?.stop()
        localVideoSource = null
    }

    fun startRemoteVideo() {
        remoteVideo = true
    }

    fun stopRemoteVideo() {
        remoteVideo = false
    }

    fun realtimeLocalMute(): Boolean {
        if (configuration == null) return false
        if (!muted) {
            muted = true
            post(realtimeObservers) { it.onAttendeesMuted(arrayOf(self)) }
        }
        return true
    }

    fun realtimeLocalUnmute(): Boolean {
        // With no microphone there is nothing to unmute.
        if (configuration == null || configuration?.audioMode == AudioMode.NoMic) return false
        if (muted) {
            muted = false
            post(realtimeObservers) { it.onAttendeesUnmuted(arrayOf(self)) }
        }
        return true
    }

    /**
     * The device is only stored: audio is not routed to it as in the SDK, and device-change
     * observers are never called.
     */
    fun chooseAudioDevice(mediaDevice: MediaDevice) {
        activeAudioDevice = mediaDevice
    }

    /**
     * The view is only kept under its tile id and nothing is drawn in it, whereas the SDK renders
     * that tile's frames into the bound view.
     */
    fun bindVideoView(videoView: VideoRenderView, tileId: Int) {
        boundViews[tileId] = videoView
    }

    fun unbindVideoView(tileId: Int) {
        boundViews.remove(tileId)
    }

    fun addAudioVideoObserver(observer: AudioVideoObserver) { audioVideoObservers.add(observer) }
    fun removeAudioVideoObserver(observer: AudioVideoObserver) { audioVideoObservers.remove(observer) }
    fun addVideoTileObserver(observer: VideoTileObserver) { videoTileObservers.add(observer) }
    fun removeVideoTileObserver(observer: VideoTileObserver) { videoTileObservers.remove(observer) }
    fun addRealtimeObserver(observer: RealtimeObserver) { realtimeObservers.add(observer) }
    fun removeRealtimeObserver(observer: RealtimeObserver) { realtimeObservers.remove(observer) }
    fun addDeviceChangeObserver(observer: DeviceChangeObserver) { deviceChangeObservers.add(observer) }
    fun removeDeviceChangeObserver(observer: DeviceChangeObserver) { deviceChangeObservers.remove(observer) }

    /**
     * The policy is ignored and active-speaker observers are never called, while the SDK uses the
     * policy to score attendees and report who is speaking.
     */
    fun addActiveSpeakerObserver(policy: DefaultActiveSpeakerPolicy, observer: ActiveSpeakerObserver) {
        activeSpeakerObservers.add(observer)
    }

    fun removeActiveSpeakerObserver(observer: ActiveSpeakerObserver) { activeSpeakerObservers.remove(observer) }
}
