package com.syrino.android.features.media.video.observers

/**
 * Told by a video player when its playback status changed and when it wants the screen closed.
 */
interface PlayerListener {
    fun onStatusUpdate()
    fun onRequestExit()
}
