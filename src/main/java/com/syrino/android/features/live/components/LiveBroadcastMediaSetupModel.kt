/*
 * Holds the state behind the media setup panel: the camera list, the selected camera and a mirror
 * flag, whose setters report changes to optional handlers. It also offers a live check of the
 * audio-recording permission.
 */
package com.syrino.android.features.live.components

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class LiveBroadcastMediaSetupModel : BaseComponentModel<LiveBroadcastMediaSetupModel>() {
    var onCameraMirrorChangedHandler: MNConsumer<Boolean>? = null
    var onCameraSelectedHandler: MNConsumer<MediaDevice>? = null

    /**
     * Asks DevicePermissionHandler again on every read, so nothing is cached.
     */
    val hasAudioPermission: Boolean
        get() = DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.RECORD_AUDIO)

    var isCameraMirrored = false
        set(value) {
            // Assigning an equal value returns early, so the handler fires only on a real change.
            if (field == value) return

            field = value
            onCameraMirrorChangedHandler?.accept(value)
        }

    var availableCameras: List<MediaDevice> = listOf()
    /**
     * availableCameras is still empty when this initializer runs, so the selection starts as null.
     */
    var selectedCamera: MediaDevice? = availableCameras.firstOrNull()
        set(value) {
            field = value
            // Assigning null clears the selection without notifying the handler.
            if (value != null) {
                onCameraSelectedHandler?.accept(value)
            }
        }
}
