// Stand-in for the AWS Chime SDK media devices (software.aws.chimesdk:amazon-chime-sdk, not served here):
// MediaDevice lists the cameras that the CameraManager reports; DeviceChangeObserver is the audio-device callback.
package com.amazonaws.services.chime.sdk.meetings.device

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

enum class MediaDeviceType {
    AUDIO_BLUETOOTH,
    AUDIO_WIRED_HEADSET,
    AUDIO_BUILTIN_SPEAKER,
    AUDIO_USB_HEADSET,
    VIDEO_FRONT_CAMERA,
    VIDEO_BACK_CAMERA,
    VIDEO_EXTERNAL_CAMERA,
    OTHER
}

data class MediaDevice(val label: String, val type: MediaDeviceType, val id: String? = null) {
    override fun toString(): String = label

    companion object {
        @JvmStatic
        fun listVideoDevices(cameraManager: CameraManager): List<MediaDevice> =
            cameraManager.cameraIdList.map { id ->
                val type = when (cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT -> MediaDeviceType.VIDEO_FRONT_CAMERA
                    CameraCharacteristics.LENS_FACING_BACK -> MediaDeviceType.VIDEO_BACK_CAMERA
                    CameraCharacteristics.LENS_FACING_EXTERNAL -> MediaDeviceType.VIDEO_EXTERNAL_CAMERA
                    else -> MediaDeviceType.OTHER
                }
                MediaDevice("$id ($type)", type, id)
            }
    }
}

interface DeviceChangeObserver {
    fun onAudioDeviceChanged(freshAudioDeviceList: List<MediaDevice>)
}
