// Stand-in for the AWS Chime SDK camera capture (software.aws.chimesdk:amazon-chime-sdk, not served here):
// keeps the chosen camera, torch, started state and sinks; it captures no frames.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture

import android.content.Context
import android.hardware.camera2.CameraManager
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger
import java.util.concurrent.CopyOnWriteArraySet

enum class CaptureSourceError { SystemFailure, ConfigurationFailure }

interface CaptureSourceObserver {
    fun onCaptureFailed(error: CaptureSourceError)
}

interface CameraCaptureSource {
    var device: MediaDevice?
    var torchEnabled: Boolean
    fun switchCamera()
    fun start()
    fun stop()
    fun addVideoSink(sink: VideoSink)
    fun removeVideoSink(sink: VideoSink)
}

/**
 * Keeps its arguments but has no method to create surface texture sources, unlike the SDK factory.
 */
class DefaultSurfaceTextureCaptureSourceFactory(
    private val logger: Logger,
    private val eglCoreFactory: EglCoreFactory
)

class DefaultCameraCaptureSource(
    private val context: Context,
    private val logger: Logger,
    private val surfaceTextureCaptureSourceFactory: DefaultSurfaceTextureCaptureSourceFactory
) : CameraCaptureSource {
    private val sinks = CopyOnWriteArraySet<VideoSink>()
    private var started = false

    private fun cameras(): List<MediaDevice> =
        (context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager)
            ?.let { MediaDevice.listVideoDevices(it) } ?: emptyList()

    override var device: MediaDevice? = cameras().let { list ->
        list.firstOrNull { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA } ?: list.firstOrNull()
    }

    override var torchEnabled: Boolean = false
        set(value) {
            // The torch exists only on a back camera.
            field = value && device?.type == MediaDeviceType.VIDEO_BACK_CAMERA
        }

    override fun switchCamera() {
        val wanted = if (device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA)
            MediaDeviceType.VIDEO_BACK_CAMERA else MediaDeviceType.VIDEO_FRONT_CAMERA
        cameras().firstOrNull { it.type == wanted }?.let {
            device = it
            torchEnabled = false
        }
    }

    /**
     * Only logs once and sets the flag; unlike the SDK, no camera is opened, so no camera
     * permission is needed and capture never fails.
     */
    override fun start() {
        if (!started) logger.info(TAG, "Camera capture started on ${device?.label}")
        started = true
    }

    override fun stop() {
        if (started) logger.info(TAG, "Camera capture stopped")
        started = false
    }

    override fun addVideoSink(sink: VideoSink) {
        sinks.add(sink)
    }

    override fun removeVideoSink(sink: VideoSink) {
        sinks.remove(sink)
    }

    private companion object {
        const val TAG = "DefaultCameraCaptureSource"
    }
}
