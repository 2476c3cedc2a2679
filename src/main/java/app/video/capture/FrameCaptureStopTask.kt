package app.video.capture

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSource

/// Resets the source's flag, then either completes the release or tries to capture the next frame.
class FrameCaptureStopTask(val source: DefaultSurfaceTextureCaptureSource) : Runnable {
    override fun run() {
        // The flag is cleared first so either branch sees the source as no longer stopped.
        source.g = false
        if (source.h) {
            source.completeRelease()
        } else {
            source.tryCapturingFrame()
        }
    }
}
