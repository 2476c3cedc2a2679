package app.video.capture

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSource

/// Retries capturing a frame when the source's stored timestamp still matches [timestamp].
class FrameTimeoutTask(
    val source: DefaultSurfaceTextureCaptureSource,
    val timestamp: Long
) : Runnable {
    override fun run() {
        // A newer stored timestamp means a frame already arrived, so this stale timeout does
        // nothing.
        source.k.takeIf { it == timestamp }?.run {
            source.f = true
            source.tryCapturingFrame()
        }
    }
}
