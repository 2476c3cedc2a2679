package app.video.capture

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSource

/// Forwards the release of a frame to the capture source.
class FrameReleasedTask(val source: DefaultSurfaceTextureCaptureSource) : Runnable {
    override fun run() {
        // Only forwards; no state is checked here.
        source.onFrameReleased()
    }
}
