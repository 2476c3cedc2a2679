/*
 * Two event kinds for a live broadcast: a camera change and a mirror change.
 */
package com.syrino.android.features.live.constants

enum class LiveBroadcastEvent {
    CAMERA_CHANGED,
    MIRROR_CHANGED,
}
